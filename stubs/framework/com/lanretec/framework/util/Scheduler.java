// Stand-in for the maker's framework (com.lanretec.framework): delayed callbacks on the Dispatcher's virtual clock.
package com.lanretec.framework.util;

import com.lanretec.framework.core.Dispatcher;

public class Scheduler
{
    public static Object schedule(long ms, Object arg, Callback callback)
    {
        return Dispatcher.postDelayed(() -> callback.onComplete(arg), ms);
    }
}
