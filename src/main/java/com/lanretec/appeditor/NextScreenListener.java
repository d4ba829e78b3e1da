/*
 * Handles event 1 by marking the screen busy, unless a next listener exists and returns false for
 * that event; other events are ignored, and true is always returned.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.UIListener;

class NextScreenListener extends UIListener
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    /**
     * Next UI listener.
     */
    final UIListener next;
    
    NextScreenListener ( AppContext screen,
                         UIListener next )
    {
        this.screen = screen;
        this.next = next;
    }
    
    @Override
    public boolean onEvent ( int event, Object data ) 
    {
        if(event==1)
        {
            // With no next listener, the screen becomes busy at once.
            if(next==null||
               next.onEvent(1, data))
            {
                this.screen.setBusy(true);
            }
        }
        
        return true;
    }
}
