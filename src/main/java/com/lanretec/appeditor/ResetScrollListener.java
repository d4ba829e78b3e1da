/*
 * On button 0, scrolls the message list back to its top and expands the panel; other buttons do
 * nothing.
 */
package com.lanretec.appeditor;

class ResetScrollListener extends com.lanretec.framework.ui.PopupListener {

   final EditorScreen screen;

   ResetScrollListener(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      if(button == 0) {
         this.screen.messageList.setScrollY(0);
         this.screen.panel.setExpanded(true);
      }

      return true;
   }
}
