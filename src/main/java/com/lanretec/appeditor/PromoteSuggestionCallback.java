/*
 * Hides the progress indicator and, when the request returns code 0, shows the promotion with a
 * PromoteSuggestionListener that logs when the user takes it.
 */
package com.lanretec.appeditor;

class PromoteSuggestionCallback implements ResultCallback
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    PromoteSuggestionCallback ( AppContext screen )
    {
        this.screen = screen;
    }
    
    @Override
    public void onResult ( int code ) 
    {
        screen.hideProgress();
        
        if(code==0)
        {
            // Show promotion.
            screen.showPromote(new PromoteSuggestionListener(this));
        }
    }
}
