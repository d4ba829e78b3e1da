// Stand-in for the maker's framework (com.lanretec.framework.ui): popup listener.
package com.lanretec.framework.ui;

public abstract class PopupListener extends ActionHandler
{
    public boolean onPopupResult(int button, Object value)
    {
        return true;
    }

    @Override
    public boolean onAction(int action, Object value)
    {
        return onPopupResult(action, value);
    }
}
