/*
 * Popup listener that, on button 0, selects page 0, scrolls the info list to its top and rebuilds
 * the rows; other buttons do nothing.
 */
package com.lanretec.appeditor;

class ClearScrollListener extends com.lanretec.framework.ui.PopupListener {

   final EditorScreen screen;

   ClearScrollListener(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      if(button == 0) {
         EditorScreen.selectPage(this.screen, 0);
         this.screen.infoList.setScrollY(0);
         this.screen.rebuildRows();
      }

      return true;
   }
}
