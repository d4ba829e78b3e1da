package com.lanretec.appeditor;

class SwipeGestureListener extends com.lanretec.framework.ui.layout.ScrollListener {

    final EditorScreen screen;

    SwipeGestureListener(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onGesture(int gesture, int dx, int dy) {
        // A mostly horizontal swipe closes the side slider: rightward in purchaseson mode,
        // leftward otherwise. Anything else goes to the default handling.
        return gesture == com.lanretec.framework.ui.layout.LayoutListExItem.GESTURE_SWIPE && Math.abs(dx) > Math.abs(dy) && (dx > 0 && "purchaseson".equals(this.screen.app.getMode()) || dx < 0 && !"purchaseson".equals(this.screen.app.getMode())) ? this.screen.handleAction("close_side_slider", 2) : super.onGesture(gesture, dx, dy);
    }
}
