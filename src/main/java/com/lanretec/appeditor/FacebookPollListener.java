/*
 * Records that the poll popup was shown, sends the yes/no answer (button 0 means yes) to the
 * editor, logs it, then queues the screen's after-popup task.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

class FacebookPollListener extends com.lanretec.framework.ui.PopupListener {

    final EditorScreen screen;

    FacebookPollListener(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPopupResult(int button, Object value) {
        AppSettings.putBoolean("WAS_FB_POPUP_SHOWN", true);
        AppSettings.save();
        boolean answeredYes = button == 0;
        this.screen.editor.sendFacebookAnswer(answeredYes, null);
        this.screen.editor.logEvent(answeredYes ? "fb polling answered yes" : "fb polling answered no", 1);
        Dispatcher.post(this.screen.afterPopupTask);
        return true;
    }
}
