// Stand-in for the maker's framework (com.lanretec.framework): a one-shot timer on the Dispatcher's virtual clock.
package com.lanretec.framework.core;

import com.lanretec.framework.util.Callback;

public class DelayedTask
{
    private final Callback callback;
    private Object pending;

    public DelayedTask(Callback callback)
    {
        this.callback = callback;
    }

    public void schedule(long ms)
    {
        schedule(ms, null);
    }

    public void schedule(long ms, Object arg)
    {
        cancel();
        pending = Dispatcher.postDelayed(() ->
        {
            pending = null;
            callback.onComplete(arg);
        }, ms);
    }

    public void restart(long ms)
    {
        schedule(ms, null);
    }

    public boolean isRunning()
    {
        return pending != null;
    }

    public void cancel()
    {
        if (pending != null)
        {
            Dispatcher.cancel(pending);
            pending = null;
        }
    }
}
