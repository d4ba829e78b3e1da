/*
 * Logs an analytics event when the user takes the call to action of a coupon suggestion shown by
 * CouponSuggestionCallback; only event 0 logs.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.UIListener;

class CouponSuggestionListener extends UIListener
{
    /**
     * Callback owner.
     */
    final CouponSuggestionCallback owner;
    
    CouponSuggestionListener ( 
                        CouponSuggestionCallback owner )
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
                        "cta coupon suggestion taken", 1);
        }
        
        // Every event is reported as handled, whether or not it was logged.
        return true;
    }   
}
