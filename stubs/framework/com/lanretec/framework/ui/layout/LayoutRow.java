// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): list row (same as ListRow).
package com.lanretec.framework.ui.layout;

public class LayoutRow extends ListRow
{
    public LayoutRow(String[] images, String[] texts)
    {
        super(images, texts);
    }
}
