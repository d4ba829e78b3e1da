package com.lanretec.appeditor;

class RemoveItemCallback implements ResultCallback {

   final SelectItemCallback parent;
   final int row;

   RemoveItemCallback(SelectItemCallback parent, int row) {
      this.parent = parent;
      this.row = row;
   }

   @Override
   public void onResult(int result) {
      // Only result 0 refreshes the row; the stored row index may be stale by then.
      if(result == 0) {
         this.parent.screen.messageList.refreshRow(this.row);
      }

   }
}
