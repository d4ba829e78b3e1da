/*
 * Hides the progress indicator and, on code 0, shows the update item found by the id in args[1],
 * with an UpdateSuggestionListener that logs when the user takes it.
 */
package com.lanretec.appeditor;

class UpdateSuggestionCallback implements ResultCallback
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    /**
     * Command arguments.
     */
    final String[] args;
    
    UpdateSuggestionCallback ( AppContext screen,
                               String[] args )
    {
        this.screen = screen;
        this.args = args;
    }
    
    @Override
    public void onResult ( int code ) 
    {
        screen.hideProgress();
        
        // With fewer than two args, the update passed on is null.
        if(code==0)
        {
            // Get item.
            ListItem update = args.length>1?screen.session.findItem(args[1]):null;
            
            // Show update (if exists).
            screen.showUpdate(update, new UpdateSuggestionListener(this));
        }
    }
}
