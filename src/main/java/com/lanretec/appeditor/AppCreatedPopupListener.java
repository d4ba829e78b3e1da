package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

/**
 * Marks the app-created popup as shown, then shows the edit tip if edit was
 * never tapped and the edit hint otherwise. Always posts the screen's
 * after-popup task.
 */
class AppCreatedPopupListener extends com.lanretec.framework.ui.PopupListener {

    final EditorScreen screen;

    AppCreatedPopupListener(EditorScreen screen) {
        this.screen = screen;
    }

    /**
     * The flag is saved before the tip is chosen, so the popup is not shown again even if what
     * follows fails.
     */
    @Override
    public boolean onPopupResult(int button, Object value) {
        AppSettings.putBoolean("WAS_APP_CREATED_POPUP_SHOWN", true);
        AppSettings.save();
        if(!AppSettings.getBoolean("WAS_EDIT_TAPPED", false)) {
            this.screen.showTip("edit_tip", "!TXT_EDIT_TIP");
        } else {
            this.screen.showEditHint();
        }

        Dispatcher.post(this.screen.afterPopupTask);
        return true;
    }
}
