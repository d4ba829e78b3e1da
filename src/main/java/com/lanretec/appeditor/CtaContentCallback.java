package com.lanretec.appeditor;

import java.util.Hashtable;

class CtaContentCallback implements ContentCallback
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    /**
     * Content url.
     */
    final String url;
    
    CtaContentCallback ( AppContext screen,
                         String url )
    {
        this.screen = screen;
        this.url = url;
    }

    @Override
    public void onContent ( byte[] content ) 
    {
        screen.hideProgress();
        
        // Null content leaves the progress hidden and shows no dialog.
        if(content!=null)
        {
            // Fill in admin and app names.
            String sContent = new String(content);
            
            Hashtable<String,String> params = new Hashtable<String,String>(); 
            params.put("admin.name", screen.session.getAdminName());
            AppContext.putParams(params, "app", screen.session.getApp().name);
            sContent = AppContext.fillTemplate(sContent, params);
            
            screen.showDialog(
                     this.url,
                     sContent,
                     "cta://", // Prefix for the link to fetch.
                     new CtaLinkListener(this));
        }
    }
}
