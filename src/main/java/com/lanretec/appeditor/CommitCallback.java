/*
 * Handles the commit result after hiding progress: failure shows an error message, success offers
 * a subscription when the app status is 0, and otherwise hides overlays, shows the banner and a
 * commit note.
 */
package com.lanretec.appeditor;

class CommitCallback implements ResultCallback {

   final EditorScreen screen;

   CommitCallback(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onResult(int result) {
      AppContext.getInstance().hideProgress();
      if(result == 0) {
         if(this.screen.app.getStatus() == 0) {
            AppContext.getInstance().showSubscribePopup(new CommitPopupListener(this));
         } else {
            this.screen.hideOverlays();
            this.screen.showBanner();
            AppContext.getInstance().showNote("!TXT_COMMIT_NOTE");
         }
      } else {
         AppContext.getInstance().showMessage("!TXT_COMMIT_ERROR", null, "!TXT_COMMIT_ERROR_OK", null, null);
      }

   }
}
