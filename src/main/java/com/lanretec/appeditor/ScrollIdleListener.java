/*
 * When scrolling goes idle, schedules the row-load timer with the pending load, loads visible
 * rows, shows the edit hint and banner when due, and restarts the one-second idle timer.
 */
package com.lanretec.appeditor;

class ScrollIdleListener extends com.lanretec.framework.ui.layout.ScrollListener {

    final EditorScreen screen;

    ScrollIdleListener(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onIdle() {
        this.screen.rowLoadTimer.schedule(10L, this.screen.pendingLoad);
        this.screen.loadVisibleRows();
        if(this.screen.shouldShowEditHint()) {
            this.screen.showEditHint();
        }

        if(this.screen.editor.hasPendingChanges()) {
            this.screen.showBanner();
        }

        this.screen.idleTimer.schedule(1000L);
    }
}
