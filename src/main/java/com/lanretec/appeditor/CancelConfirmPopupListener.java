/*
 * Popup listener for the cancel confirmation that sends the user to the start screen whichever
 * button is pressed.
 */
package com.lanretec.appeditor;

class CancelConfirmPopupListener extends com.lanretec.framework.ui.PopupListener {

   final CancelConfirmCallback parent;

   CancelConfirmPopupListener(CancelConfirmCallback parent) {
      this.parent = parent;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      AppContext.getInstance().showScreen(AppContext.START_SCREEN, null);
      return true;
   }
}
