/*
 * Closes the layout named popup through the shared LayoutManager; PopupDismissEase posts it when
 * its animation ends, and the owner field is not read.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.LayoutManager;

class PopupDismissTask implements Runnable
{
    /**
     * Ease owner.
     */
    final PopupDismissEase owner;
    
    PopupDismissTask ( PopupDismissEase owner )
    {
        this.owner = owner;
    }

    @Override
    public void run () 
    {
        LayoutManager.getInstance().close("popup");
    }
}
