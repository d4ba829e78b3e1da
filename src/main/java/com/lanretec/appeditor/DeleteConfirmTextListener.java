/*
 * Second deletion step: on button 0 the typed text is compared with the confirmation word and only
 * an exact match deletes the app.
 */
package com.lanretec.appeditor;

class DeleteConfirmTextListener extends com.lanretec.framework.ui.PopupListener {

   final DeleteConfirmPopupListener parent;
   final String confirmWord;

   DeleteConfirmTextListener(DeleteConfirmPopupListener parent, String confirmWord) {
      this.parent = parent;
      this.confirmWord = confirmWord;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      if(button == 0) {
         // Input is upper-cased and trimmed, so the stored word must itself be upper-case and
         // unpadded to ever match.
         String typed = ((String)value).toUpperCase().trim();
         if(this.confirmWord.equals(typed)) {
            this.parent.screen.deleteApp();
         } else {
            AppContext.getInstance().showMessage("!TXT_CANCELSUB_UNCONFIRMED", "!TXT_CANCELSUB_UNCONFIRMED_CLOSE", null, null, null);
         }
      }

      return true;
   }
}
