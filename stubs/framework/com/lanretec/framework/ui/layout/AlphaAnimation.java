// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): alpha animation with an Interpolator.
package com.lanretec.framework.ui.layout;

public class AlphaAnimation extends LayoutAnimation
{
    public AlphaAnimation(long startTime, long duration, int alpha, Interpolator interpolator)
    {
        super(startTime, duration, alpha, interpolator);
    }
}
