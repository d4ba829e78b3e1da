/*
 * Records that the promote teaser was shown; button 0 logs it and starts promotion, passing the
 * after-popup task on, while other buttons queue that task directly.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

class PromoteTeaserPopupListener extends com.lanretec.framework.ui.PopupListener {

   final EditorScreen screen;

   PromoteTeaserPopupListener(EditorScreen screen) {
      this.screen = screen;
   }

   @Override
   public boolean onPopupResult(int button, Object value) {
      AppSettings.putBoolean("WAS_PROMOTE_POPUP_SHOWN", true);
      AppSettings.save();
      if(button == 0) {
         this.screen.editor.logEvent("promote teaser taken", 1);
         EditorScreen.startPromote(this.screen, this.screen.afterPopupTask);
      } else {
         Dispatcher.post(this.screen.afterPopupTask);
      }

      return true;
   }
}
