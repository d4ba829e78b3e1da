/*
 * List model for the pending-changes page: row 0 is a header placeholder and each later row shows
 * one PendingChange, filled into a single reused row.
 */
package com.lanretec.appeditor;

import java.util.Vector;

import com.lanretec.framework.ui.layout.ListModel;

class ChangeListModel implements ListModel {

   final EditorScreen screen;
   final Vector items;
   com.lanretec.framework.ui.layout.Row headerRow;
   com.lanretec.framework.ui.layout.Row itemRow;

   ChangeListModel(EditorScreen screen, Vector items) {
      this.screen = screen;
      this.items = items;
      this.headerRow = new com.lanretec.framework.ui.layout.Row("header_dummy");
      this.itemRow = new com.lanretec.framework.ui.layout.Row(new String[1], new String[4]);
   }

   @Override
   public int getItemCount() {
      // One extra row for the header; for example three changes give a count of 4.
      return this.items.size() + 1;
   }

   @Override
   public com.lanretec.framework.ui.layout.Row getRow(int index) {
      com.lanretec.framework.ui.layout.Row row;
      if(index == 0) {
         row = this.headerRow;
      } else {
         // Shift by one to skip the header, so row 1 maps to element 0.
         PendingChange change = (PendingChange)this.items.elementAt(index - 1);
         String id = change.getId();
         this.itemRow.images[0] = this.screen.editor.getSenderImage(id, this.screen.changeList, index);
         this.itemRow.texts[0] = this.screen.editor.getSenderName(id, this.screen.changeList, index);
         this.itemRow.texts[1] = change.getTitle();
         this.itemRow.texts[2] = AppContext.format(change.getTime());
         this.itemRow.texts[3] = "\uf054";
         // The same itemRow is returned for every change, so its contents are only valid until the
         // next getRow call.
         row = this.itemRow;
      }

      return row;
   }
}
