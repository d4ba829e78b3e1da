// Stand-in for the maker's framework (com.lanretec.framework): keeps the push listeners and tells them of network changes.
package com.lanretec.framework.os;

import com.lanretec.framework.core.Dispatcher;

import java.util.ArrayList;
import java.util.List;

public class PushManager
{
    private final List<Object> listeners = new ArrayList<>();

    public synchronized void addListener(Object listener)
    {
        listeners.add(listener);
    }

    public synchronized void removeListener(Object listener)
    {
        listeners.remove(listener);
    }

    public synchronized void setNetworkState(int state)
    {
        for (Object listener : listeners)
        {
            if (listener instanceof NetworkListener)
            {
                NetworkListener l = (NetworkListener) listener;
                Dispatcher.post(() -> l.onNetworkStateChanged(state));
            }
        }
    }
}
