/*
 * Displays the wait overlay on a screen, acting only if the screen's layout is still the container
 * captured at construction, so a task that runs after a layout switch does nothing.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.LayoutAnimationItem;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutManager;

class ShowWaitAnimTask implements Runnable
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    /**
     * Container to show.
     */
    final LayoutContainerItem container;
    
    ShowWaitAnimTask ( AppContext screen,
                       LayoutContainerItem container )
    {
        this.screen = screen;
        this.container = container;
    }
    
    @Override
    public void run () 
    {
        // Show only if the layout is still active.
        if(container==screen.layout)
        {
            // Start anim.
            ((LayoutAnimationItem)screen.layout.find("wait_anim")).start();
            
            // The animator is unpaused and the layout root installed before the layout is shown,
            // then the wait overlay fades to 255 with a duration of 250.
            LayoutManager.getInstance().getAnimator().setPaused(false);
            LayoutManager.getInstance().setRoot(screen.layout.getRoot(),
                       true);
            
            screen.layout.show(0);
            
            // Fade in the wait overlay.
            LayoutManager.getInstance().getAnimator().fade("wait", 255, 250L);
        }
       
    }
}
