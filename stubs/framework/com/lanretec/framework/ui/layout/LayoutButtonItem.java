// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): button; kind "check" toggles its checked state on tap.
package com.lanretec.framework.ui.layout;

public class LayoutButtonItem extends LayoutItem
{
    private boolean checked;

    public LayoutButtonItem(String kind, String id, String text)
    {
        super(kind, id, text);
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public boolean isToggle()
    {
        return kind.equals("check");
    }

    @Override
    String describe()
    {
        return super.describe() + (checked ? " [checked]" : "");
    }
}
