/*
 * Runnable that, when run, queues the screen's shared afterPopupTask on the Dispatcher instead of
 * running it in place.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

/**
 * Posts the screen's after-popup task.
 */
class AfterPopupTask implements Runnable {

    final EditorScreen screen;

    AfterPopupTask(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Dispatcher.post(this.screen.afterPopupTask);
    }
}
