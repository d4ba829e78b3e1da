package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.ui.layout.LayoutEventListener;
import com.lanretec.framework.ui.layout.LayoutListExItem;

/**
 * Drives the permission dialog: tapping a row requests that permission, closing restores
 * interaction.
 */
class PermissionPromptListener extends LayoutEventListener
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    /**
     * Flags of permissions still to ask for.
     */
    final boolean[] pending;
    
    /**
     * Dialog list.
     */
    final LayoutListExItem list;

    /**
     * Results.
     */
    final int[] results;
    
    /**
     * Permission codes.
     */
    final int[] requestCodes;
    
    /**
     * Flags that make selected permissions mandatory to allow UI.
     */
    final boolean[] required;
    
    /**
     * Callback when permission handling is done.
     */
    final Runnable onDone;
    
    PermissionPromptListener ( AppContext screen,
                               boolean[] pending,
                               LayoutListExItem list,
                               int[] results,
                               int[] requestCodes,
                               boolean[] required,
                               Runnable onDone )
    {
        this.screen = screen;
        this.pending = pending;
        this.list = list;
        this.results = results;
        this.requestCodes = requestCodes;
        this.required = required;
        this.onDone = onDone;
    }

    
    /**
     * Checks if any permission is left to ask. 
     * @return <b>true</b> if permission is left which
     * does not have result.
     */
    final boolean hasPendingPermissions()
    {
        // A true entry marks a permission still to ask for, so this is true while any
        // entry is true.
        boolean hasPending = false;
        for(int i=0; i<this.pending.length; i++)
        {
            if(this.pending[i])
            {
                hasPending = true;
                break;
            }
        }
        
        return hasPending;
    }
    
    @Override
    public boolean onLayoutEvent ( String id, int event ) 
    {
        switch(event)
        {
            case 4:
            {
                if(id.equals("permission"))
                {
                    // The selected index also indexes results and requestCodes, so those arrays
                    // must be at least as long as the list.
                    final int index = list.getSelectedIndex();
                        
                    // Ask for permission if not having it yet.
                    if(this.results[index]!=1)
                    {
                        Platform.requestPermission(requestCodes[index], 
                             new PermissionResultCallback(this, index));
                    }
                
                    // The tap is consumed even when no request is sent.
                    return true;
                }
                
                break;
            }
            
            // Closing the dialog runs onDone even if permissions are still pending.
            case 2:
            {
                if(id.equals("perm_close"))
                {
                    // Allow interaction.
                    this.screen.setInteractive(true);
                    
                    // Check done callback.
                    if(this.onDone!=null)
                    {
                        this.onDone.run();
                    }
                    
                    return true;
                }
                
                break;
            }
        }
        
        // Send message to default call handler.
        return super.onLayoutEvent(id, event);
    }
}
