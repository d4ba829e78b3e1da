/*
 * Listener for the publish/promote popup: on button 0 it branches on app status, and any other
 * button queues onCancel when one was given.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

class PublishPopupListener extends com.lanretec.framework.ui.PopupListener {

   final EditorScreen screen;
   final Runnable onCancel;

   PublishPopupListener(EditorScreen screen, Runnable onCancel) {
      this.screen = screen;
      this.onCancel = onCancel;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      if(button == 0) {
         // Status 1 or 2 shows a cannot-promote popup; status 0 opens promotion if the editor has
         // a published id and otherwise offers to publish first; other statuses do nothing.
         switch(this.screen.app.getStatus()) {
         case 1:
         case 2:
            AppContext.getInstance().showPopup("app_unpublished", "!TXT_CANTPROMOTE_TITLE", "!TXT_CANTPROMOTE_TEXT", "!TXT_CANTPROMOTE_OK", null, null, null);
            break;
         case 0:
            if(this.screen.editor.publishedId() != null) {
               AppContext.getInstance().showPromote();
            } else {
               AppContext.getInstance().showPopup("app_unpublished", "!TXT_NOTPUBLISHED_TITLE", null, "@popup_single_gr_but,255|popup_single_gr_but,180|popup_single_gr_but,255|popup_single_gr_but,100|!TXT_NOTPUBLISHED_BUTTON", null, null, new NotPublishedPopupListener(this));
            }
         }
      } else if(this.onCancel != null) {
         Dispatcher.post(this.onCancel);
      }

      return true;
   }
}
