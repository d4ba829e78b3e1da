/*
 * Background service that hosts PushRegistrar. onStart creates the registrar and posts it a null
 * message, which the registrar treats as its start signal.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.os.BackgroundService;
import com.lanretec.framework.os.ServiceHost;

public class PushService extends BackgroundService 
{
    /**
     * Read once at class initialization, from the stored setting or platform property, with 7007
     * as the default.
     */
    static final int pushPort = AppSettings.getInt("PUSH_NOTIFICATION_PORT", 7007);
    private PushRegistrar pushRegistrar;

    public PushService(ServiceHost context)
    {
        super(context);
    }

    @Override
    public void onStart()
    {
        pushRegistrar = new PushRegistrar(this);
        Dispatcher.post(pushRegistrar, null);
    }

    @Override
    public String getServiceId()
    {
        return "THEENGINE";
    }

    @Override
    protected String getTitle()
    {
        return "AppSell";
    }
}
