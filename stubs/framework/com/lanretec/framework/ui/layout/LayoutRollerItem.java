// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): roller (spinning picker) item.
package com.lanretec.framework.ui.layout;

import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

public class LayoutRollerItem extends LayoutItem
{
    private final Vector<Object> items = new Vector<>();
    private int selection;

    public LayoutRollerItem(String id, String text)
    {
        super("roller", id, text);
        height = 120;
    }

    public void setItems(Object items)
    {
        this.items.clear();
        if (items instanceof Object[])
            this.items.addAll(Arrays.asList((Object[]) items));
        else if (items instanceof Collection)
            this.items.addAll((Collection<?>) items);
    }

    public int getSelection()
    {
        return selection;
    }

    public void setSelection(int selection, boolean animate)
    {
        this.selection = selection;
    }

    @Override
    String describe()
    {
        if (items.isEmpty())
            return super.describe();
        Object item = selection >= 0 && selection < items.size() ? items.get(selection) : null;
        return " " + quote(item == null ? null : item.toString()) + " [" + selection + "/" + items.size() + "]";
    }
}
