// Stand-in for the maker's framework (com.lanretec.framework.ui): UI event listener.
package com.lanretec.framework.ui;

public abstract class UIListener extends ActionHandler
{
    public boolean onEvent(int event, Object value)
    {
        return true;
    }

    @Override
    public boolean onAction(int action, Object value)
    {
        return onEvent(action, value);
    }
}
