/*
 * Hides progress for the purchase owner, then runs the owner's onPurchased action on result 0 or
 * shows a purchase error alert otherwise.
 */
package com.lanretec.appeditor;

class PurchaseCallback implements ResultCallback {

   final PurchaseAction purchase;

   PurchaseCallback(PurchaseAction purchase) {
      this.purchase = purchase;
   }

   @Override
   public void onResult(int result) {
      this.purchase.owner.context.hideProgress();
      if(result == 0) {
         this.purchase.owner.onPurchased.run();
      } else {
         this.purchase.owner.context.showAlert("!TXT_PURCHASE_ERROR", null, null);
      }

   }
}
