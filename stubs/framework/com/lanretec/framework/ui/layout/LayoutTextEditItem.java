// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): text field.
package com.lanretec.framework.ui.layout;

public class LayoutTextEditItem extends LayoutItem
{
    private boolean focused;
    private boolean active;

    public LayoutTextEditItem(String id, String text)
    {
        super("edit", id, text);
    }

    public void setFocused(boolean focused)
    {
        this.focused = focused;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    @Override
    String describe()
    {
        return super.describe() + (focused || active ? " [focused]" : "");
    }
}
