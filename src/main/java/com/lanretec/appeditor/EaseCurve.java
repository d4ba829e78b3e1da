/*
 * Timing curve that holds at zero, rises with a cubic, briefly overshoots, and then settles at 1.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.Interpolator;

class EaseCurve implements Interpolator
{    
    final AnimationHost owner;

    EaseCurve(AnimationHost owner)
    {
        this.owner = owner;
    }
    
    // Stays at zero until 0.7, overshoots slightly past 1 at 0.9 and settles back to 1
    @Override
    public float interpolate(float x)
    {
        if (x < 0.7f) return 0.0f;
        else if (x < 0.9f)
        {
            float x2 = (x - 0.7f) / 0.19f;
            return x2 * x2 * x2;
        }
        else
        {
            float x2 = (x - 0.9f) / 0.1f;
            // Blends linearly from 1.0526316 at x=0.9 down to 1 at x=1. Since 1.0526316 equals
            // 0.2/0.19, both segments give about 1.166 at 0.9, and the curve ends at exactly 1.
            x2 = x2 + 1.0526316f * (1.0f - x2);
            return x2 * x2 * x2;
        }
    }
}
