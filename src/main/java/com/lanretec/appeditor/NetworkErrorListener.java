/*
 * Listener that NetworkErrorTask attaches to the network error message; it takes no action and
 * reports every event as handled.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.UIListener;

class NetworkErrorListener extends UIListener
{
    /**
     * Task owner.
     */
    final NetworkErrorTask owner;
    
    NetworkErrorListener ( NetworkErrorTask owner )
    {
        this.owner = owner;
    }

    @Override
    public boolean onEvent ( int event, Object data ) 
    {
        return true;
    }   
}
