// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): easing curve of transitions and fades.
package com.lanretec.framework.ui.layout;

public interface EasingFunction
{
    float ease(float progress);
}
