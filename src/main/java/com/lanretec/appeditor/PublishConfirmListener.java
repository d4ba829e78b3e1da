/*
 * Button 0 publishes, any other button shows the edit hint; in both cases the screen's after-popup
 * task is queued afterwards.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

class PublishConfirmListener extends com.lanretec.framework.ui.PopupListener {

   final EditorScreen screen;

   PublishConfirmListener(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      if(button == 0) {
         this.screen.publish();
      } else {
         this.screen.showEditHint();
      }

      Dispatcher.post(this.screen.afterPopupTask);
      return true;
   }
}
