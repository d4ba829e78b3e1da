package com.lanretec.appeditor;

/**
 * Refreshes the editor screen when run.
 */
class ScreenRefreshTask implements Runnable {

    final EditorScreen screen;

    /**
     * Task wrapper that calls refresh on the screen when run.
     */
    ScreenRefreshTask(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.refresh();
    }
}
