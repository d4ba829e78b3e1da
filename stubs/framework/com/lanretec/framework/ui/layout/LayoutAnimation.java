// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): alpha animation of an item; the last argument is its curve (Interpolator or EasingFunction) and/or a Runnable run at the end.
package com.lanretec.framework.ui.layout;

public class LayoutAnimation
{
    public long startTime;
    public long duration;
    public long endTime;
    public int alpha;
    public Object listener;

    public LayoutAnimation(long startTime, long duration, int alpha, Object listener)
    {
        this.startTime = startTime;
        this.duration = duration;
        this.alpha = alpha;
        this.listener = listener;
    }

    Tween start(LayoutItem item)
    {
        int from = item.getAlpha();
        long begin = Tween.toClock(startTime);
        long end = endTime != 0 ? Tween.toClock(endTime) : Math.max(begin, com.lanretec.framework.core.Dispatcher.now()) + duration;
        return new Tween(begin, end, listener, v -> item.setAlpha(from + Math.round((alpha - from) * v)),
                listener instanceof Runnable ? (Runnable) listener : null);
    }
}
