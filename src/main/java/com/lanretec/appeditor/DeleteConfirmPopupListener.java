/*
 * First step of app deletion: button 0 either deletes at once or, when deleteAtOnce is false,
 * opens a text-input popup that asks the user to type a confirmation word.
 */
package com.lanretec.appeditor;

import com.lanretec.resource.Texts;

class DeleteConfirmPopupListener extends com.lanretec.framework.ui.PopupListener {

    final EditorScreen screen;
    final boolean deleteAtOnce;

    DeleteConfirmPopupListener(EditorScreen screen, boolean deleteAtOnce) {
        this.screen = screen;
        this.deleteAtOnce = deleteAtOnce;
    }

    @Override
    public boolean onPopupResult(int button, Object value) {
        if(button == 0) {
            if(this.deleteAtOnce) {
                this.screen.deleteApp();
            } else {
                // The expected word is read from the localized texts now and handed to the input
                // listener, which compares the typed text against it.
                String confirmWord = Texts.get("TXT_CONFIRMCANCEL_WORD");
                AppContext.getInstance().showInputPopup(null, "!TXT_CONFIRMCANCEL_TITLE", "!TXT_CONFIRMCANCEL_TEXT", "", "", 64, false, "@popup_right_rd_but,255|popup_right_rd_but,180|popup_right_rd_but,255|popup_right_rd_but,100|!TXT_CONFIRMCANCEL_DELETEAPP", "@popup_left_bl_but,255|popup_left_bl_but,180|popup_left_bl_but,255|popup_left_bl_but,100|!TXT_CONFIRMCANCEL_BACK", new DeleteConfirmTextListener(this, confirmWord));
            }
        }

        return true;
    }
}
