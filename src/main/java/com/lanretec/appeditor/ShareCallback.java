/*
 * Once the request finishes, hides the progress indicator and, on code 0, opens the platform share
 * with a localized subject naming the app title and a localized text holding both the title and
 * the app's share link. Other codes only hide the progress.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.i18n.Localizer;
import com.lanretec.framework.os.impl.Platform;

class ShareCallback implements ResultCallback
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    ShareCallback ( AppContext screen )
    {
        this.screen = screen;
    }
    
    @Override
    public void onResult ( int code ) 
    {
        screen.hideProgress();
        
        if(code==0)
        {
            // Share the app.
            Platform.share(
                    0,
                    null,
                    Localizer.format(
                            "!TXT_PROMOTE_SHARE_SUBJECT", 
                            new Object[]{screen.session.getApp().getTitle()}),
                    Localizer.format(
                            "!TXT_PROMOTE_SHARE_TEXT", 
                            new Object[]{
                                    screen.session.getApp().getTitle(),
                                    screen.session.getApp().getShareLink()}),
                    null,
                    null);
        }
    }   
}
