// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): scroll callbacks of a list.
package com.lanretec.framework.ui.layout;

public class ScrollListener
{
    public void onStart()
    {
    }

    public void onIdle()
    {
    }

    public void onEnd()
    {
    }

    public boolean onGesture(int gesture, int dx, int dy)
    {
        return false;
    }
}
