// Stand-in for the maker's framework (com.lanretec.framework): the host that starts background services.
package com.lanretec.framework.os;

import com.lanretec.framework.core.Dispatcher;

public class ServiceHost
{
    public void startService(BackgroundService service)
    {
        Dispatcher.post(service::onStart);
    }
}
