/*
 * Scroll listener for the tab pane that, only while tab 2 is selected, turns its scroll into a
 * header offset and moves the info and message lists to match, without the timer handling of the
 * other sync listeners.
 */
package com.lanretec.appeditor;

class TertiaryScrollSync extends com.lanretec.framework.ui.layout.ScrollListener {

   final EditorScreen screen;

   TertiaryScrollSync(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onStart() {
      this.onIdle();
      super.onStart();
   }

   @Override
   public void onIdle() {
      if(this.screen.tabs.selectedIndex == 2) {
         int offset = this.screen.tabPane.getScrollY() - this.screen.tabPane.getTopY();
         this.screen.updateHeaderOffset(offset);
         this.screen.infoList.setPosition(0, this.screen.infoList.getTopY() + offset);
         this.screen.messageList.setPosition(0, offset + this.screen.messageList.getTopY());
      }

   }
}
