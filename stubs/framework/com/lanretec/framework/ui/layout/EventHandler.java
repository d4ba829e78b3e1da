// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): item event handler.
package com.lanretec.framework.ui.layout;

public class EventHandler
{
    public boolean onEvent(String id, int event)
    {
        return false;
    }
}
