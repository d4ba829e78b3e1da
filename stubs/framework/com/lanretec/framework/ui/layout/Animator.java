// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): the layout manager's animator (fades by item id).
package com.lanretec.framework.ui.layout;

import com.lanretec.framework.core.Dispatcher;

public class Animator
{
    public void fade(String id, int alpha, long ms)
    {
        fade(id, alpha, ms, null);
    }

    // curve: Interpolator or EasingFunction shaping the fade, and/or a Runnable run when it ends.
    public void fade(String id, int alpha, long ms, Object curve)
    {
        LayoutItem item = LayoutManager.getInstance().find(id);
        if (item == null)
            return;
        int from = item.getAlpha();
        long now = Dispatcher.now();
        item.animate(new Tween(now, now + ms, curve, v -> item.setAlpha(from + Math.round((alpha - from) * v)),
                curve instanceof Runnable ? (Runnable) curve : null));
    }

    public void setPaused(boolean paused)
    {
    }
}
