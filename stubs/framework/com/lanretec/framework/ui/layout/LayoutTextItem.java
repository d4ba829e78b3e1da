// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): text item.
package com.lanretec.framework.ui.layout;

public class LayoutTextItem extends LayoutItem
{
    public LayoutTextItem(String id, String text)
    {
        super("text", id, text);
    }
}
