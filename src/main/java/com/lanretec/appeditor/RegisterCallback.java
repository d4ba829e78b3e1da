/*
 * Records the push address as confirmed by the server only when the register call returns 0, so
 * later checks stop resending it.
 */
package com.lanretec.appeditor;

class RegisterCallback implements ResultCallback 
{
    final PushRegistrar owner;

    RegisterCallback(PushRegistrar owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onResult(int code)
    {
        if (code == 0)
        {
            AppSettings.putString("PUSH_NOTIFICATION_ADDRESS_IN_SERVER", owner.address);
            AppSettings.save();
        }
    }
}
