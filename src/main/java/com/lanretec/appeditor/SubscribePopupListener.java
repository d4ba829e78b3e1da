/*
 * Listener for the subscribe popup: button 1 logs the cancel and shows the edit hint; other
 * buttons do nothing.
 */
package com.lanretec.appeditor;

class SubscribePopupListener extends com.lanretec.framework.ui.PopupListener {

   final EditorScreen screen;

   SubscribePopupListener(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      if(button == 1) {
         this.screen.editor.logEvent("subscribe popup canceled", 1);
         this.screen.showEditHint();
      }

      return true;
   }
}
