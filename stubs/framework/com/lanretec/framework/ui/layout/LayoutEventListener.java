// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): item event listener.
package com.lanretec.framework.ui.layout;

public class LayoutEventListener
{
    public boolean onLayoutEvent(String id, int event)
    {
        return false;
    }
}
