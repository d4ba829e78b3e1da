// Stand-in for the maker's framework (com.lanretec.framework): a service started by a ServiceHost.
package com.lanretec.framework.os;

public abstract class BackgroundService
{
    protected BackgroundService(ServiceHost host)
    {
    }

    public abstract String getServiceId();

    protected abstract String getTitle();

    public abstract void onStart();
}
