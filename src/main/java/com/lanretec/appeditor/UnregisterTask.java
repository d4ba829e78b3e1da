/*
 * Unregisters the push channel on the device, then sends an "unregister" call on the client's
 * session with no callback.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.Params;

class UnregisterTask implements Runnable 
{
    final PushRegistrar owner;

    UnregisterTask(PushRegistrar owner)
    {
        this.owner = owner;
    }
    
    @Override 
    public void run()
    {
        owner.registration.unregister();
        Params params = DataStore.createParams(owner.client.getSession());
        owner.client.call("unregister", params, null);
    }
}
