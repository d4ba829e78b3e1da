// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): container item; showChild/playTransition show one child at a time.
package com.lanretec.framework.ui.layout;

import java.io.PrintStream;
import java.util.List;
import java.util.Vector;

public class LayoutContainerItem extends LayoutItem
{
    private final Vector<LayoutItem> children = new Vector<>();
    private LayoutItem current;
    private boolean expanded = true;

    public LayoutContainerItem(String kind, String id, String text)
    {
        super(kind, id, text);
    }

    public void add(LayoutItem child)
    {
        child.parent = this;
        children.add(child);
        layout();
    }

    public List<LayoutItem> getChildren()
    {
        return children;
    }

    public LayoutItem findItem(String id)
    {
        for (LayoutItem child : children)
        {
            if (child.id.equals(id))
                return child;
            if (child instanceof LayoutContainerItem)
            {
                LayoutItem found = ((LayoutContainerItem) child).findItem(id);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public Object currentChild()
    {
        return current;
    }

    // Shows the item ID (hiding the child shown before); null hides the shown child. The curve
    // (Interpolator, EasingFunction and/or Runnable) runs over ms.
    public void showChild(String id, long ms, Object curve)
    {
        LayoutItem next = id == null ? null : findItem(id);
        if (current != null && current != next)
            current.setVisible(false);
        current = next;
        if (next != null)
            next.setVisible(true);
        if (curve != null)
            Tween.run(ms, curve, v -> { }, curve instanceof Runnable ? (Runnable) curve : null);
    }

    // A transition named like a child shows that child (as showChild).
    public void playTransition(String name, long ms, Object curve)
    {
        if (findItem(name) != null)
            showChild(name, ms, curve);
        else if (curve != null)
            Tween.run(ms, curve, v -> { }, curve instanceof Runnable ? (Runnable) curve : null);
    }

    public void moveTo(int x, int y, long ms)
    {
        int fromX = this.x;
        int fromY = this.y;
        animate(Tween.run(ms, null, v -> setPosition(fromX + Math.round((x - fromX) * v), fromY + Math.round((y - fromY) * v)), null));
    }

    public int getScrollY()
    {
        return 0;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    @Override
    public int getHeight()
    {
        if (children.isEmpty())
            return height;
        int sum = 0;
        for (LayoutItem child : children)
            if (child.visible)
                sum += child.getHeight();
        return sum;
    }

    @Override
    public void layout()
    {
        int top = 0;
        for (LayoutItem child : children)
        {
            child.setPosition(0, top);
            if (child.visible)
                top += child.getHeight();
        }
    }

    @Override
    public void print(PrintStream out)
    {
        if (!visible || alpha != 255 || !expanded)
            out.println(id + " " + kind + (alpha != 255 ? " alpha=" + alpha : "") + (expanded ? "" : " [collapsed]")
                    + (visible ? "" : " [hidden]"));
        if (visible)
            for (LayoutItem child : children)
                child.print(out);
    }
}
