// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): one item of a loaded layout; it keeps its state and prints it for the console host.
package com.lanretec.framework.ui.layout;

import com.lanretec.framework.core.TextUtils;
import com.lanretec.framework.ui.LayoutView;

import java.io.PrintStream;

public class LayoutItem
{
    final String kind;
    final String id;
    String tag;
    String text;
    boolean visible = true;
    int alpha = 255;
    int x;
    int y;
    int height = 40;
    LayoutContainerItem parent;
    Object listener;
    private Tween tween;

    public LayoutItem(String kind, String id, String text)
    {
        this.kind = kind;
        this.id = id;
        this.text = text;
    }

    public String getId()
    {
        return id;
    }

    // The name its events carry: the layout line's tag=NAME, else its id.
    public String getTag()
    {
        return tag != null ? tag : id;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    // Visible itself and inside visible containers.
    public boolean isShown()
    {
        return visible && (parent == null || parent.isShown());
    }

    public int getAlpha()
    {
        return alpha;
    }

    public void setAlpha(int alpha)
    {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return 320;
    }

    public int getHeight()
    {
        return height;
    }

    public int getTopY()
    {
        return 0;
    }

    public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void layout()
    {
    }

    public void invalidate()
    {
    }

    public void repaint()
    {
    }

    // Tells the item's LayoutListener that the item changed (e.g. its image arrived).
    public void notifyChanged()
    {
        if (listener instanceof LayoutListener)
            ((LayoutListener) listener).onChanged();
    }

    public void setListener(Object listener)
    {
        this.listener = listener;
        if (listener instanceof LayoutListener)
            ((LayoutListener) listener).onAttach();
    }

    public Object getListener()
    {
        return listener;
    }

    public LayoutView getView()
    {
        LayoutItem item = this;
        while (item.parent != null)
            item = item.parent;
        return item instanceof LayoutView ? (LayoutView) item : null;
    }

    public void startAnimation(LayoutAnimation animation)
    {
        animate(animation.start(this));
    }

    boolean animating()
    {
        return tween != null && tween.isRunning();
    }

    void animate(Tween next)
    {
        if (tween != null)
            tween.cancel();
        tween = next;
    }

    public void print(PrintStream out)
    {
        out.println(id + " " + kind + describe() + (visible ? "" : " [hidden]"));
    }

    String describe()
    {
        return " " + quote(text) + (alpha != 255 ? " alpha=" + alpha : "");
    }

    static String quote(String s)
    {
        return "\"" + display(s) + "\"";
    }

    // A text as the console prints it: resolved, on one line, icon glyphs (U+E000..U+F8FF) as \\uXXXX.
    public static String display(String s)
    {
        String t = TextUtils.resolve(s);
        if (t == null)
            return "";
        StringBuilder b = new StringBuilder();
        for (char c : t.toCharArray())
        {
            if (c == '\n')
                b.append("\\n");
            else if (c >= '\ue000' && c <= '\uf8ff')
                b.append(String.format("\\u%04x", (int) c));
            else
                b.append(c);
        }
        return b.toString();
    }
}
