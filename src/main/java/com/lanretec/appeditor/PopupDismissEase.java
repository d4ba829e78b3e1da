/*
 * Easing function for the popup animation that also triggers the close: once progress reaches 1.0
 * it posts a PopupDismissTask that closes the popup layout.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.ui.layout.EasingFunction;

class PopupDismissEase implements EasingFunction 
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    PopupDismissEase ( AppContext screen )
    {
        this.screen = screen;
    }

    @Override
    public float ease ( float progress ) 
    {
        // Hide dialog.
        if(progress==1.0f)
        {
            // Only an exact 1.0f triggers the close.
            Platform.post(new PopupDismissTask(this));
        }
        
        // Cubic curve, e.g. progress=0.5 gives 0.125.
        return progress*progress*progress;
    }
}
