/*
 * Handles the result of a coupon redemption sent by CouponRedeemListener, reaching the screen
 * through that listener. It hides the progress indicator first for every code, then on code 0
 * opens the item the session reports as redeemed, and otherwise shows an error message.
 */
package com.lanretec.appeditor;

class CouponRedeemCallback implements ResultCallback
{
    /**
     * Request owner.
     */
    final CouponRedeemListener request;
    
    CouponRedeemCallback ( CouponRedeemListener request )
    {
        this.request = request;
    }

    @Override
    public void onResult ( int code ) 
    {
        request.screen.hideProgress();
        
        if(code==0)
        {
            // Open associated item.
            request.screen.openItem(request.screen.session.getRedeemedItem());
        }
        else
        {
            // Show error.
            if(code == -14)
            {
                // Code -14 gets its own message key; every other non-zero code falls through to
                // the general redeem error.
                request.screen.showMessage(
                     "!TXT_COUPON_REQUEST_ALREADY_REDEEM_ERROR", 
                      null, "!TXT_COMMIT_ERROR_OK", null, null);
            }
            else
            {
                // General error.
                request.screen.showMessage(
                        "!TXT_COUPON_REQUEST_REDEEM_ERROR", 
                         null, "!TXT_COMMIT_ERROR_OK", null, null);                    
            }
        }       
    }   
}
