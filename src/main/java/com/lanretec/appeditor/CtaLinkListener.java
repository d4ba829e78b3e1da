package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.ui.UIListener;

class CtaLinkListener extends UIListener
{
    /**
     * Callback owner.
     */
    final CtaContentCallback owner;
    
    CtaLinkListener ( CtaContentCallback owner )
    {
        this.owner = owner;
    }
    
    @Override
    public boolean onEvent ( int event, Object data ) 
    {
        // Check if user clicked a link
        // prefixed by "cta://"
        // which indicates a link to open by the app.
        if(event==0)
        {
            String href = (String)data;
            // Null data or any other scheme does nothing, but the event is still consumed.
            if(href!=null&&
               href.startsWith("cta://"))
            {
                // Posted so the URL opens after the click handling returns.
                Platform.post(new CtaLinkOpenTask(this, href));
            }
        }
        
        return true;
    }   
}
