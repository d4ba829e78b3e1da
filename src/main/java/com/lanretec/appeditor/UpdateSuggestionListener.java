/*
 * Logs an analytics event when the user takes the call to action of an update shown by
 * UpdateSuggestionCallback; only event 0 logs.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.UIListener;

class UpdateSuggestionListener extends UIListener
{
    /**
     * Callback owner.
     */
    final UpdateSuggestionCallback owner;
    
    UpdateSuggestionListener ( 
                        UpdateSuggestionCallback owner )
    {
        this.owner = owner;
    }
    
    @Override
    public boolean onEvent ( int event, Object data ) 
    {
        // User selects a suggestion CTA.
        if(event==0)
        {
            // Log.
            owner.screen.session.logEvent(
                        "cta update suggestion taken", 1);
        }
        
        // Every event is reported as handled, whether or not it was logged.
        return true;
    }   
}
