// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): animation curve.
package com.lanretec.framework.ui.layout;

public interface Interpolator
{
    float interpolate(float progress);
}
