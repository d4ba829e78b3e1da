/*
 * Notifies the screen when a scroll ends, before the base end handling runs.
 */
package com.lanretec.appeditor;

class ScrollStopListener extends com.lanretec.framework.ui.layout.ScrollListener {

    final EditorScreen screen;

    ScrollStopListener(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEnd() {
        this.screen.onScrollEnded();
        super.onEnd();
    }
}
