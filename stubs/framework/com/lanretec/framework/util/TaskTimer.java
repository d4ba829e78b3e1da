// Stand-in for the maker's framework (com.lanretec.framework): a restartable timer, the DelayedTask under other names.
package com.lanretec.framework.util;

import com.lanretec.framework.core.DelayedTask;
import com.lanretec.framework.os.Position;

/**
 * When it fires, calls the callback with the Position given to startAt, or null after start.
 */
public class TaskTimer extends DelayedTask
{
    public TaskTimer(Callback callback)
    {
        super(callback);
    }

    public void start(long ms)
    {
        schedule(ms);
    }

    public void startAt(long ms, Position position)
    {
        schedule(ms, position);
    }

    public void stop()
    {
        cancel();
    }
}
