/*
 * Scroll listener for the info list that, only while tab 0 is selected, turns its scroll into a
 * header offset and moves the message list, and the tab pane and change list when present, by the
 * same amount.
 */
package com.lanretec.appeditor;

class PrimaryScrollSync extends com.lanretec.framework.ui.layout.ScrollListener {

   final EditorScreen screen;

   PrimaryScrollSync(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onStart() {
      // Syncs before the base start handling so the other panes line up as soon as a drag begins.
      this.onIdle();
      super.onStart();
   }

   @Override
   public void onIdle() {
      if(this.screen.tabs.selectedIndex == 0) {
         int offset = this.screen.infoList.getScrollY() - this.screen.infoList.getTopY();
         this.screen.updateHeaderOffset(offset);
         this.screen.messageList.setPosition(0, offset + this.screen.messageList.getTopY());
         if(this.screen.tabPane != null) {
            this.screen.tabPane.moveTo(0, this.screen.tabPane.getTopY() + offset, 0L);
         }

         if(this.screen.changeList != null) {
            this.screen.changeList.setPosition(0, offset + this.screen.changeList.getTopY());
         }

         if(!this.screen.infoList.isTouching() && !this.screen.infoList.isAnimating()) {
            if(offset > 0 && offset < this.screen.header.getHeight()) {
               this.screen.headerTimer.schedule(100L, new Boolean(this.screen.scrollDelta < 0));
            }

            if(this.screen.shouldShowEditHint()) {
               this.screen.hintTimer.schedule(100L);
            }
         } else {
            this.screen.hideOverlays();
         }

         // Only a real move updates scrollDelta, so an idle repeat at the same offset keeps the
         // last direction for the header timer.
         if(offset != this.screen.lastScrollOffset) {
            this.screen.scrollDelta = offset - this.screen.lastScrollOffset;
         }

         this.screen.lastScrollOffset = offset;
      }

   }
}
