/*
 * Listener for the subscribe popup raised after a commit; button 1 logs the cancel and shows the
 * edit hint through the parent's screen.
 */
package com.lanretec.appeditor;

class CommitPopupListener extends com.lanretec.framework.ui.PopupListener {

   final CommitCallback parent;

   CommitPopupListener(CommitCallback parent) {
      this.parent = parent;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      if(button == 1) {
         this.parent.screen.editor.logEvent("subscribe popup canceled", 1);
         this.parent.screen.showEditHint();
      }

      return true;
   }
}
