/*
 * Reacts to a UI event on a coupon by sending a redemption request, then passes the same event on
 * to an optional next listener. On event 0 it logs the request, shows a progress indicator,
 * formats a localized topic from the admin and coupon names and a message text from the coupon
 * name, and hands both to the session with a CouponRedeemCallback that later hides the progress
 * and reports the outcome.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.i18n.Localizer;
import com.lanretec.framework.ui.UIListener;

class CouponRedeemListener extends UIListener
{
    /** Parent screen. */
    final AppContext screen;
    
    /**
     * Coupon to redeem.
     */
    final CachedEntry coupon;
    
    /**
     * Next listener to process UI event.
     */
    final UIListener next;
    
    /**
     * Create callback.
     * @param screen parent.
     * @param coupon coupon.
     * @param next listener.
     */
    CouponRedeemListener ( AppContext screen, 
                           CachedEntry coupon,
                           UIListener next )
    {
        this.screen = screen;
        this.coupon = coupon;
        this.next = next;
    }
    
    @Override
    public boolean onEvent ( int event, Object data ) 
    {
        if(event==0)
        {
            screen.session.logEvent("redeem coupon requested", 1);
            
            // Show progress dialog.
            screen.showProgress("!TXT_PLEASE_WAIT");
            
            // Send request.
            String topic=Localizer.format(
                        "!TXT_COUPON_REQUEST_NOTIF", 
                        new Object[]{
                                screen.session.getAdminName(),
                                coupon.getName()});
            
            String text = Localizer.format("!TXT_COUPON_REQUEST_MSG_TEXT",
                                new Object[]{coupon.getName()});
            
            screen.session.redeemCoupon(coupon,
                             topic,
                             text,
                             new CouponRedeemCallback(this));
        }
        
        // Runs for every event, event 0 included, after any request is sent; the next listener's
        // return value is ignored.
        if(next!=null)
        {
            next.onEvent(event, data);
        }
        
        // Every event is reported as handled.
        return true;
    }
}
