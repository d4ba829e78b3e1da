/*
 * Marks the first visible message row as seen: it skips visible rows before firstMessageRow, maps
 * the row to an index in the messages vector, updates it locally and reports it to the editor.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.data.ValueListener;

class MarkVisibleSeenListener implements ValueListener {

   final EditorScreen screen;

   MarkVisibleSeenListener(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onValueChanged(Object value) {
      int row;
      // skip the visible rows that come before the first message row
      for(row = this.screen.messageList.getFirstVisibleRow(); row < this.screen.firstMessageRow && row >= 0; row = this.screen.messageList.getNextVisibleRow(row)) {
      }

      // A negative row or one beyond the messages vector marks nothing; e.g. firstMessageRow 2 and
      // row 5 pick element 3.
      if(row >= this.screen.firstMessageRow && row - this.screen.firstMessageRow < this.screen.messages.size()) {
         ListItem item = (ListItem)this.screen.messages.elementAt(row - this.screen.firstMessageRow);
         if(!item.isSeen()) {
            item.markSeen();
            this.screen.messageList.refreshRow(row);
         }

         this.screen.editor.markSeen(item.getId(), new MessageSeenCallback(this, row));
      }

   }
}
