// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): list item; it reads rows from its adapter (ListAdapter, ListModel or LayoutRowSource) and
// keeps a copy of each until refreshed. Rows are 40 px high, the list shows 400 px.
package com.lanretec.framework.ui.layout;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

public class LayoutListExItem extends LayoutItem
{
    static final int ROW_HEIGHT = 40;
    // Gesture code sent for a console swipe.
    public static final int GESTURE_SWIPE = 65541;

    private Object adapter;
    private ScrollListener scrollListener;
    private final Vector<ListRow> rows = new Vector<>();
    private final HashMap<Integer, LayoutContainerItem> rowContainers = new HashMap<>();
    String[] buttonIds;
    private int selected = -1;
    private int scrollY;
    private boolean empty;
    private boolean touching;
    private int inserts;
    private Tween scrolling;

    public LayoutListExItem(String id, String emptyText)
    {
        super("list", id, emptyText);
        height = 400;
    }

    public void setAdapter(Object adapter)
    {
        this.adapter = adapter;
        selected = -1;
        reload();
    }

    public void setScrollListener(ScrollListener listener)
    {
        scrollListener = listener;
    }

    private int count()
    {
        if (adapter instanceof ListAdapter)
            return ((ListAdapter) adapter).getCount();
        if (adapter instanceof ListModel)
            return ((ListModel) adapter).getItemCount();
        if (adapter instanceof LayoutRowSource)
            return ((LayoutRowSource) adapter).getCount();
        return 0;
    }

    private ListRow read(int index)
    {
        ListRow row = null;
        if (adapter instanceof ListAdapter)
            row = ((ListAdapter) adapter).getRow(index);
        else if (adapter instanceof ListModel)
            row = ((ListModel) adapter).getRow(index);
        else if (adapter instanceof LayoutRowSource)
            row = ((LayoutRowSource) adapter).getRow(index);
        return copy(row);
    }

    private static String[] copy(String[] a)
    {
        return a == null ? null : a.clone();
    }

    private static ListRow copy(ListRow row)
    {
        if (row == null)
            return null;
        // In a row of its own template, a picture attribute ("@IMAGE,ALPHA|...") is the row's picture item, kept in
        // its button's slot.
        String[] buttons = row.buttons == null && row.attributes != null ? new String[row.attributes.length] : copy(row.buttons);
        for (int i = 0; row.template != null && row.attributes != null && i < Math.min(buttons.length, row.attributes.length); i++)
            if (buttons[i] == null && row.attributes[i] != null && row.attributes[i].startsWith("@"))
                buttons[i] = row.attributes[i].substring(1).split("[,|]")[0];
        ListRow c = new ListRow(copy(row.images), copy(row.texts), buttons, copy(row.attributes), row.data,
                copy(row.richTexts), row.html == row.richTexts ? null : copy(row.html), row.template);
        return c;
    }

    public void reload()
    {
        rows.clear();
        int n = count();
        for (int i = 0; i < n; i++)
            rows.add(read(i));
        if (selected >= rows.size())
            selected = -1;
    }

    public void refresh()
    {
        reload();
    }

    public void refreshRow(int index)
    {
        if (count() != rows.size())
            reload();
        else if (index >= 0 && index < rows.size())
            rows.set(index, read(index));
    }

    public void updateItem(int index)
    {
        refreshRow(index);
    }

    // A null row drops row INDEX from the shown list.
    public void updateRow(int index, ListRow row)
    {
        if (index < 0 || index >= rows.size())
            return;
        if (row != null)
        {
            rows.set(index, copy(row));
            return;
        }
        rows.remove(index);
        if (selected == index)
            selected = -1;
        else if (selected > index)
            selected--;
    }

    // Reads the rows again, shows row INDEX and runs done once the insert animation (250 ms) ends.
    public void insertItem(int index, Runnable done)
    {
        reload();
        scrollToRow(index);
        inserts++;
        Tween.run(250L, null, v -> { }, () ->
        {
            inserts--;
            if (done != null)
                done.run();
        });
    }

    public void setEmpty(boolean empty)
    {
        this.empty = empty;
    }

    public void setEmptyText(String text)
    {
        this.text = text;
    }

    public int getSelectedIndex()
    {
        return selected;
    }

    public int selectedIndex()
    {
        return selected;
    }

    public void select(int index)
    {
        selected = index;
    }

    public boolean isAnimating()
    {
        return inserts > 0 || scrolling != null && scrolling.isRunning();
    }

    public boolean isTouching()
    {
        return touching;
    }

    public int firstVisible()
    {
        return rows.isEmpty() ? -1 : Math.min(scrollY / ROW_HEIGHT, rows.size() - 1);
    }

    public int lastVisible()
    {
        return rows.isEmpty() ? -1 : Math.min((scrollY + height - 1) / ROW_HEIGHT, rows.size() - 1);
    }

    public int getFirstVisibleRow()
    {
        return firstVisible();
    }

    public int getNextVisibleRow(int row)
    {
        return row >= 0 && row < lastVisible() ? row + 1 : -1;
    }

    public boolean isRowVisible(int index)
    {
        return index >= firstVisible() && index <= lastVisible() && index >= 0;
    }

    public void scrollTo(int index)
    {
        scrollToRow(index);
    }

    public void scrollToRow(int index)
    {
        if (index < 0 || isRowVisible(index))
            return;
        if (index < firstVisible())
            setScrollY(index * ROW_HEIGHT);
        else
            setScrollY((index + 1) * ROW_HEIGHT - height);
    }

    // Scrolls to Y over ms; the scroll listener gets onIdle and onEnd when it stops.
    public void scrollTo(int x, int y, int ms)
    {
        int from = scrollY;
        if (scrolling != null)
            scrolling.cancel();
        scrolling = Tween.run(ms, null, v -> setScrollY(from + Math.round((y - from) * v)), () ->
        {
            if (scrollListener != null)
            {
                scrollListener.onIdle();
                scrollListener.onEnd();
            }
        });
    }

    public int getScrollY()
    {
        return scrollY;
    }

    public void setScrollY(int y)
    {
        // At least its shown height, so a header over a short list can be scrolled off.
        scrollY = Math.max(0, Math.min(y, Math.max(rows.size() * ROW_HEIGHT, height)));
    }

    public LayoutContainerItem rowContainer(int index)
    {
        return rowContainers.computeIfAbsent(index, i -> new LayoutContainerItem("container", id + "#" + i, null));
    }

    // Console "scroll ID Y": a touch scroll to Y: start, idle on the move while touching, idle and end on release.
    public void scroll(int y)
    {
        touching = true;
        if (scrollListener != null)
            scrollListener.onStart();
        setScrollY(y);
        if (scrollListener != null)
            scrollListener.onIdle();
        touching = false;
        if (scrollListener != null)
        {
            scrollListener.onIdle();
            scrollListener.onEnd();
        }
    }

    // Console "swipe ID DX DY".
    public boolean swipe(int dx, int dy)
    {
        return scrollListener != null && scrollListener.onGesture(GESTURE_SWIPE, dx, dy);
    }

    // The event name of button I of a row: the layout line's buttons=ID0,ID1,... else "button" + I.
    public String buttonId(int i)
    {
        return buttonIds != null && i < buttonIds.length && !buttonIds[i].isEmpty() ? buttonIds[i] : "button" + i;
    }

    // True when the selected row shows a button whose event name is NAME.
    public boolean hasRowButton(String name)
    {
        ListRow row = selected >= 0 && selected < rows.size() ? rows.get(selected) : null;
        if (row == null || row.buttons == null)
            return false;
        for (int i = 0; i < row.buttons.length; i++)
            if (row.buttons[i] != null && buttonId(i).equals(name))
                return true;
        return false;
    }

    @Override
    public void print(PrintStream out)
    {
        out.println(id + " list" + (empty ? " empty " + quote(text) : "") + (scrollY != 0 ? " scroll=" + scrollY : "")
                + (alpha != 255 ? " alpha=" + alpha : "") + (visible ? "" : " [hidden]"));
        if (!visible)
            return;
        for (int i = 0; i < rows.size(); i++)
            out.println("  row " + i + ":" + describe(rows.get(i)) + (i == selected ? " [selected]" : "") + container(i));
    }

    // The alpha of row INDEX's container (see rowContainer), and whether an animation runs on it.
    private String container(int index)
    {
        LayoutContainerItem c = rowContainers.get(index);
        return c == null ? "" : (c.alpha != 255 ? " alpha=" + c.alpha : "") + (c.animating() ? " [animated]" : "");
    }

    private String describe(ListRow row)
    {
        if (row == null)
            return " (none)";
        StringBuilder b = new StringBuilder();
        if (row.template != null)
            b.append(" (").append(row.template).append(")");
        String sep = " ";
        for (String[] part : new String[][] { row.texts, row.richTexts, row.html == row.richTexts ? null : row.html })
            if (part != null)
                for (String t : part)
                    if (t != null)
                    {
                        b.append(sep).append(display(t));
                        sep = " | ";
                    }
        if (row.images != null && join(row.images, null).length() > 0)
            b.append(" [images: ").append(join(row.images, null)).append("]");
        if (row.buttons != null && join(row.buttons, this).length() > 0)
            b.append(" [buttons: ").append(join(row.buttons, this)).append("]");
        return b.toString();
    }

    private static String join(String[] values, LayoutListExItem buttons)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < values.length; i++)
            if (values[i] != null)
            {
                if (b.length() > 0)
                    b.append(", ");
                if (buttons != null)
                    b.append(buttons.buttonId(i)).append("=");
                b.append(display(values[i]));
            }
        return b.toString();
    }
}
