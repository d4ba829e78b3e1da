/*
 * Hides the progress indicator and, on result code 0, shows the coupon found by the id in args[1],
 * with a CouponSuggestionListener that logs when the user takes it.
 */
package com.lanretec.appeditor;

class CouponSuggestionCallback implements ResultCallback
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    /**
     * Command arguments.
     */
    final String[] args;
    
    CouponSuggestionCallback ( AppContext screen,
                               String[] args )
    {
        this.screen = screen;
        this.args = args;
    }
    
    @Override
    public void onResult ( int code ) 
    {
        screen.hideProgress();
        
        // Non-zero codes only hide the progress; with fewer than two args the coupon passed on is
        // null.
        if(code==0)
        {
            // Show item.
            ListItem coupon = args.length>1?screen.session.findItem(args[1]):null;
            
            // Show coupon content (if exists).
            screen.showCoupon(
                        coupon, 
                        new CouponSuggestionListener(this));
        }
    }
}
