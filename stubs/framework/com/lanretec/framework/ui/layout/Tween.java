// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): one running animation on the Dispatcher's virtual clock.
package com.lanretec.framework.ui.layout;

import com.lanretec.framework.core.Dispatcher;

final class Tween
{
    interface Step
    {
        void apply(float value);
    }

    static final long TICK = 50L;

    private final long start;
    private final long end;
    private final Object curve;
    private final Step step;
    private final Runnable done;
    private Object handle;

    Tween(long start, long end, Object curve, Step step, Runnable done)
    {
        this.start = Math.max(start, Dispatcher.now());
        this.end = Math.max(end, this.start);
        this.curve = curve;
        this.step = step;
        this.done = done;
        handle = Dispatcher.postDelayed(this::tick, this.start - Dispatcher.now());
    }

    static Tween run(long ms, Object curve, Step step, Runnable done)
    {
        long now = Dispatcher.now();
        return new Tween(now, now + ms, curve, step, done);
    }

    // Times taken from System.currentTimeMillis() become virtual clock times, rounded to a tick.
    static long toClock(long time)
    {
        if (time < 100000000000L)
            return time;
        long ahead = time - System.currentTimeMillis();
        return Dispatcher.now() + Math.max(0L, Math.round(ahead / (double) TICK) * TICK);
    }

    static float shape(Object curve, float t)
    {
        if (curve instanceof Interpolator)
            return ((Interpolator) curve).interpolate(t);
        if (curve instanceof EasingFunction)
            return ((EasingFunction) curve).ease(t);
        return t;
    }

    boolean isRunning()
    {
        return handle != null;
    }

    void cancel()
    {
        if (handle != null)
            Dispatcher.cancel(handle);
        handle = null;
    }

    private void tick()
    {
        long now = Dispatcher.now();
        float t = now >= end ? 1.0f : (now - start) / (float) (end - start);
        step.apply(shape(curve, t));
        if (t < 1.0f)
        {
            handle = Dispatcher.postDelayed(this::tick, Math.min(TICK, end - now));
            return;
        }
        handle = null;
        if (done != null)
            done.run();
    }
}
