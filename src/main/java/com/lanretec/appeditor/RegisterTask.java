/*
 * Registers for push only when platform feature 3 reports 1. If the channel is already registered,
 * the sound is unchanged and an address is known, it only resends that address; otherwise it
 * registers again with the current sound.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Platform;

class RegisterTask implements Runnable 
{
    final PushRegistrar owner;

    RegisterTask(PushRegistrar owner)
    {
        this.owner = owner;
    }
    
    @Override 
    public void run()
    {
        if (Platform.getFeature(3) == 1)
        {
            String prevSound = owner.sound;
            owner.updateSound();
            // Compares by reference first and then with equals. For example, toggling mute changes
            // the sound and forces a fresh registration.
            boolean soundChanged = !(prevSound == owner.sound || owner.sound.equals(prevSound));
            if (owner.registration.isRegistered() && !soundChanged && 
                    owner.address != null) owner.onPushAddress(owner.address);
            else owner.registration.register(PushService.pushPort, owner.sound, owner);
        }        
    }    
}
