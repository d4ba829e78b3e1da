/*
 * Scroll listener for the message list that, only while tab 1 is selected, turns its scroll into a
 * header offset and moves the info list, and the tab pane and change list when present, to match.
 */
package com.lanretec.appeditor;

class SecondaryScrollSync extends com.lanretec.framework.ui.layout.ScrollListener {

   final EditorScreen screen;

   SecondaryScrollSync(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onStart() {
      this.onIdle();
      super.onStart();
   }

   @Override
   public void onIdle() {
      if(this.screen.tabs.selectedIndex == 1) {
         // While the tab hint is showing, each sync reschedules its three-second timer.
         if(this.screen.tabHintShown) {
            this.screen.tabHintTimer.schedule(3000L);
         }

         int offset = this.screen.messageList.getScrollY() - this.screen.messageList.getTopY();
         this.screen.updateHeaderOffset(offset);
         this.screen.infoList.setPosition(0, offset + this.screen.infoList.getTopY());
         if(this.screen.tabPane != null) {
            this.screen.tabPane.moveTo(0, this.screen.tabPane.getTopY() + offset, 0L);
         }

         if(this.screen.changeList != null) {
            this.screen.changeList.setPosition(0, this.screen.changeList.getTopY() + offset);
         }

         if(!this.screen.messageList.isTouching() && !this.screen.messageList.isAnimating()) {
            // Example: header height 120 and offset 50 schedule the header timer; offsets 0 or 120
            // do not.
            if(offset > 0 && offset < this.screen.header.getHeight()) {
               this.screen.headerTimer.schedule(100L, new Boolean(this.screen.scrollDelta < 0));
            }

            if(this.screen.shouldShowEditHint()) {
               this.screen.hintTimer.schedule(100L);
            }

            // Unlike the other sync listeners, this one also schedules the banner for pending
            // changes and hides it during a drag or animation.
            if(this.screen.editor.hasPendingChanges()) {
               this.screen.bannerTimer.schedule(100L);
            }
         } else {
            this.screen.hideOverlays();
            this.screen.hideBanner();
         }

         if(offset != this.screen.lastScrollOffset) {
            this.screen.scrollDelta = offset - this.screen.lastScrollOffset;
         }

         this.screen.lastScrollOffset = offset;
      }

   }
}
