/*
 * On result code 0, marks the notification whose id is args[1] as seen in the session; other codes
 * do nothing. Success therefore needs at least two args.
 */
package com.lanretec.appeditor;

class MarkSeenCallback implements ResultCallback
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    /**
     * Arguments.
     */
    final String[] args;
    
    MarkSeenCallback ( AppContext screen,
                       String[] args )
    {
        this.screen = screen;
        this.args = args;
    }

    @Override
    public void onResult ( int code ) 
    {
        if(code==0)
        {
            // Mark notification seen.
            screen.session.markSeen(args[1]);
        }
    }   
}
