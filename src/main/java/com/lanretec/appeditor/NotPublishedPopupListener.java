/*
 * Listener for the not-published popup; button 0 starts publishing through the parent listener's
 * screen, other buttons do nothing.
 */
package com.lanretec.appeditor;

class NotPublishedPopupListener extends com.lanretec.framework.ui.PopupListener {

   final PublishPopupListener parent;

   NotPublishedPopupListener(PublishPopupListener parent) {
      this.parent = parent;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      if(button == 0) {
         this.parent.screen.publish();
      }

      return true;
   }
}
