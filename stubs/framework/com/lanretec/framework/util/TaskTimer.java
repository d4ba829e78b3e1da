// Stand-in for the maker's framework (com.lanretec.framework): a restartable timer on the Dispatcher's virtual clock.
package com.lanretec.framework.util;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.os.Position;

/**
 * When it fires, calls the callback with the Position given to startAt, or null after start.
 */
public class TaskTimer
{
    private final Callback callback;
    private Object pending;

    public TaskTimer(Callback callback)
    {
        this.callback = callback;
    }

    public void start(long ms)
    {
        startAt(ms, null);
    }

    public void startAt(long ms, Position position)
    {
        stop();
        pending = Dispatcher.postDelayed(() ->
        {
            pending = null;
            callback.onComplete(position);
        }, ms);
    }

    public void stop()
    {
        if (pending != null)
        {
            Dispatcher.cancel(pending);
            pending = null;
        }
    }

    public boolean isRunning()
    {
        return pending != null;
    }
}
