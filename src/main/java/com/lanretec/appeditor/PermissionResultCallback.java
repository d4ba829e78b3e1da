package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.PermissionCallback;

/**
 * Stores one permission result and finishes the dialog once nothing is left pending.
 */
class PermissionResultCallback implements PermissionCallback
{
    /**
     * Owner.
     */
    final PermissionPromptListener owner;
    
    /**
     * Permission index.
     */
    final int index;
    
    PermissionResultCallback ( PermissionPromptListener owner,
                               int index )
    {
        this.owner = owner;
        this.index = index;
    }
    
    @Override
    public void onPermissionResult ( int result ) 
    {
        // Set permission flag.
        if(result==1|| 
            // Skip if not required.
            owner.required==null||
            !owner.required[index])
        {
            owner.pending[index] = false;
        }

        // Stored regardless of the flag, so a refused entry can be tapped again.
        owner.results[index]=result;
        
        // Refresh list.
        owner.list.updateItem(index);
                        
        // Check if no more permission are left to ask for.
        boolean hasPending = owner.hasPendingPermissions();
        
        // All permission handling done.
        if(!hasPending)
        {
            // Allow interaction.
            owner.screen.setInteractive(true);
                            
            // Check done callback.
            if(owner.onDone!=null)
            {
                owner.onDone.run();
            }
        }
    }   
}
