// Stand-in for the maker's framework (com.lanretec.framework.ui): popup and dialog listener; DialogListener, PopupListener and UIListener extend it,
// so onAction(button, value) reaches any of them.
package com.lanretec.framework.ui;

public abstract class ActionHandler
{
    // Returns true to close the popup.
    public boolean onAction(int action, Object value)
    {
        return true;
    }
}
