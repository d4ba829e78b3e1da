// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): listener of a layout or of one item.
package com.lanretec.framework.ui.layout;

public class LayoutListener
{
    public void onAttach()
    {
    }

    public void onChanged()
    {
    }

    public boolean onEvent(String id, int event)
    {
        return onItemEvent(id, event);
    }

    public boolean onItemEvent(String id, int event)
    {
        return false;
    }
}
