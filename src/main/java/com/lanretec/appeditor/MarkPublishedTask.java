package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

/**
 * Flags the screen as published, notifies the app context and posts the
 * screen's after-popup task.
 */
class MarkPublishedTask implements Runnable {

    final EditorScreen screen;

    MarkPublishedTask(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Sets the local flag before notifying the context and continuing.
        this.screen.published = true;
        AppContext.getInstance().markPublished();
        Dispatcher.post(this.screen.afterPopupTask);
    }
}
