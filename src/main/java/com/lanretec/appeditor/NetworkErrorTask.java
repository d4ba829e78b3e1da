/*
 * When run, shows the localized network error message through the screen, attaching a
 * NetworkErrorListener that accepts every event without acting.
 */
package com.lanretec.appeditor;

class NetworkErrorTask implements Runnable
{
    /**
     * Screen to show notification.
     */
    final AppContext screen;
    
    NetworkErrorTask ( AppContext screen )
    {
        this.screen = screen;
    }

    @Override
    public void run () 
    {
        screen.showMessage( 
                "!TXT_NETWORK_ERROR", "!TXT_OK", null, 
                null, new NetworkErrorListener(this));                    
    }    
}
