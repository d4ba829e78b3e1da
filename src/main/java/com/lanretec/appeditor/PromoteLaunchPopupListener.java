/*
 * Records that the launch popup was shown; button 0 logs the choice and starts promotion with the
 * after-popup task handed along, any other button just queues that task.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

class PromoteLaunchPopupListener extends com.lanretec.framework.ui.PopupListener {

   final EditorScreen screen;

   PromoteLaunchPopupListener(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      AppSettings.putBoolean("WAS_LAUNCHED_POPUP_SHOWN", true);
      AppSettings.save();
      if(button == 0) {
         this.screen.editor.logEvent("promote suggestion taken", 1);
         EditorScreen.startPromote(this.screen, this.screen.afterPopupTask);
      } else {
         Dispatcher.post(this.screen.afterPopupTask);
      }

      return true;
   }
}
