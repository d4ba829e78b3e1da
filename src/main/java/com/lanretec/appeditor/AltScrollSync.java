/*
 * Scroll listener for the change list that, only while tab 2 is selected, turns its scroll into a
 * header offset and moves the info and message lists by the same amount.
 */
package com.lanretec.appeditor;

class AltScrollSync extends com.lanretec.framework.ui.layout.ScrollListener {

   final EditorScreen screen;

   AltScrollSync(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onStart() {
      // Syncs before the base start handling so the lists line up as soon as a drag begins.
      this.onIdle();
      super.onStart();
   }

   @Override
   public void onIdle() {
      if(this.screen.tabs.selectedIndex == 2) {
         int offset = this.screen.changeList.getScrollY() - this.screen.changeList.getTopY();
         this.screen.updateHeaderOffset(offset);
         this.screen.infoList.setPosition(0, this.screen.infoList.getTopY() + offset);
         this.screen.messageList.setPosition(0, this.screen.messageList.getTopY() + offset);
         if(!this.screen.changeList.isTouching() && !this.screen.changeList.isAnimating()) {
            // Only a partly hidden header (0 < offset < header height) schedules the timer,
            // flagged true when the offset last decreased.
            if(offset > 0 && offset < this.screen.header.getHeight()) {
               this.screen.headerTimer.schedule(100L, new Boolean(this.screen.scrollDelta < 0));
            }

            if(this.screen.shouldShowEditHint()) {
               this.screen.hintTimer.schedule(100L);
            }
         } else {
            this.screen.hideOverlays();
         }

         if(offset != this.screen.lastScrollOffset) {
            this.screen.scrollDelta = offset - this.screen.lastScrollOffset;
         }

         this.screen.lastScrollOffset = offset;
      }

   }
}
