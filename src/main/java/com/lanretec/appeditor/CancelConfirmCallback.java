/*
 * Result callback that hides the progress indicator and, whatever the result, shows a cancel
 * confirmation whose text depends on whether the app status is 0.
 */
package com.lanretec.appeditor;

class CancelConfirmCallback implements ResultCallback {

   final EditorScreen screen;

   CancelConfirmCallback(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onResult(int result) {
      AppContext.getInstance().hideProgress();
      AppContext.getInstance().showMessage(this.screen.app.getStatus() == 0?"!TXT_CANCELAPP_CONFIRM":"!TXT_CANCELSUB_CONFIRM", "!TXT_CANCELSUB_CONFIRM_CLOSE", null, null, new CancelConfirmPopupListener(this));
   }
}
