/*
 * Popup listener that ignores the button pressed and returns true.
 */
package com.lanretec.appeditor;

class NoOpPopupListener extends com.lanretec.framework.ui.PopupListener {

   final EditorScreen screen;

   NoOpPopupListener(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      return true;
   }
}
