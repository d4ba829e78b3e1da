package com.lanretec.appeditor;

class CtaLinkOpenTask implements Runnable
{
    /**
     * Callback owner.
     */
    final CtaLinkListener owner;
    
    /**
     * Url to open.
     */
    final String url;
    
    CtaLinkOpenTask ( CtaLinkListener owner,
                      String url )
    {
        this.owner = owner;
        this.url = url;
    }
    
    @Override
    public void run () 
    {
        owner.owner.screen.openUrl(
                this.url.substring("cta://".length()));
    }   
}
