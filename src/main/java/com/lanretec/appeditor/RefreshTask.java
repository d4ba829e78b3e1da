/*
 * Reloads settings, resets the API client, and reruns registration when the same identity test as
 * PushRegistrar's start passes: admin and app id both set, or a customer id set.
 */
package com.lanretec.appeditor;

class RefreshTask implements Runnable 
{
    final PushRegistrar owner;

    RefreshTask(PushRegistrar owner)
    {
        this.owner = owner;
    }
    
    @Override 
    public void run()
    {
        AppSettings.loadDefaults();
        owner.client.reset();
        String admin = AppSettings.getString("ADMIN_ID", null);
        String appId = AppSettings.getString("APP_ID", null);
        String custId = AppSettings.getString("CUST_ID", null);
        if (admin != null && appId != null || custId != null)
            owner.registerTask.run();
    }
}
