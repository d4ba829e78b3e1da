/*
 * Refreshes the row captured when the seen report was sent, only if the editor reports success
 * (result 0).
 */
package com.lanretec.appeditor;

class MessageSeenCallback implements ResultCallback {

   final MarkVisibleSeenListener parent;
   final int row;

   MessageSeenCallback(MarkVisibleSeenListener parent, int row) {
      this.parent = parent;
      this.row = row;
   }

   @Override
   public void onResult(int result) {
      if(result == 0) {
         this.parent.screen.messageList.refreshRow(this.row);
      }

   }
}
