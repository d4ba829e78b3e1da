package com.lanretec.appeditor;

import com.lanretec.framework.data.ValueListener;

/**
 * Scrolls the panes over 500 ms: a true value moves them to the top, a false
 * one moves them down by the header height.
 */
class ScrollPositionCallback implements ValueListener {

    final EditorScreen screen;

    ScrollPositionCallback(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onValueChanged(Object value) {
        // The value must be a non-null Boolean or unboxing throws. The change list may be absent,
        // so it is null-checked.
        if((Boolean)value) {
            this.screen.infoList.scrollTo(0, 0, 500);
            this.screen.messageList.scrollTo(0, 0, 500);
            if(this.screen.changeList != null) {
                this.screen.changeList.scrollTo(0, 0, 500);
            }
        } else {
            // Each pane's target is its own top plus the header height, e.g. header 120 and top 40
            // scrolls to 160.
            this.screen.infoList.scrollTo(0, this.screen.header.getHeight() + this.screen.infoList.getTopY(), 500);
            this.screen.messageList.scrollTo(0, this.screen.header.getHeight() + this.screen.messageList.getTopY(), 500);
            if(this.screen.changeList != null) {
                this.screen.changeList.scrollTo(0, this.screen.header.getHeight() + this.screen.changeList.getTopY(), 500);
            }
        }

    }
}
