// Stand-in for the maker's framework (com.lanretec.framework.ui): a popup or dialog (title, text, buttons, optional input field and option rows).
package com.lanretec.framework.ui;

import com.lanretec.framework.ui.layout.LayoutItem;
import com.lanretec.framework.ui.layout.ListRow;

import java.io.PrintStream;
import java.util.Objects;
import java.util.Vector;

public class Popup
{
    private static final Vector<Popup> open = new Vector<>();

    public String tag;
    public String title;
    public String text;
    public String[] buttons;
    public Object listener;
    public Vector options = new Vector();
    public String input;

    public Popup(String tag, String title, String text, String[] buttons, Object listener)
    {
        this.tag = tag;
        this.title = title;
        this.text = text;
        this.buttons = buttons;
        this.listener = listener;
    }

    public void show()
    {
        if (!open.contains(this))
            open.add(this);
    }

    public void close()
    {
        open.remove(this);
    }

    public static Popup top()
    {
        return open.isEmpty() ? null : open.lastElement();
    }

    public static void closeTag(String tag)
    {
        open.removeIf(p -> Objects.equals(p.tag, tag));
    }

    // Button N with VALUE (else the input text): PopupListener.onPopupResult, DialogListener and
    // ActionHandler.onAction, UIListener.onEvent, Runnable.run for N == 0. Closes when the
    // listener returns true, or is a Runnable or null.
    public void answer(int button, String value)
    {
        Object v = value != null ? value : input;
        boolean close = true;
        if (listener instanceof ActionHandler)
            close = ((ActionHandler) listener).onAction(button, v);
        else if (listener instanceof Runnable && button == 0)
            ((Runnable) listener).run();
        if (close)
            close();
    }

    // Option row N: the listener's onAction(0, row); closes on true.
    public void choose(int n)
    {
        boolean close = true;
        if (listener instanceof ActionHandler)
            close = ((ActionHandler) listener).onAction(0, options.elementAt(n));
        if (close)
            close();
    }

    public void print(PrintStream out)
    {
        out.println("popup" + (tag != null ? " " + tag : ""));
        if (title != null)
            out.println("  title: " + line(title));
        if (text != null)
            out.println("  text: " + line(text));
        if (input != null)
            out.println("  input: \"" + line(input) + "\"");
        if (buttons != null && buttons.length > 0)
        {
            StringBuilder b = new StringBuilder("  buttons:");
            for (int i = 0; i < buttons.length; i++)
                if (buttons[i] != null)
                    b.append(" ").append(i).append("=").append(line(buttons[i]));
            out.println(b);
        }
        for (int i = 0; i < options.size(); i++)
        {
            Object option = options.elementAt(i);
            StringBuilder b = new StringBuilder("  option " + i + ":");
            String sep = " ";
            String[] texts = option instanceof ListRow ? ((ListRow) option).texts : new String[] { String.valueOf(option) };
            if (texts != null)
                for (String t : texts)
                    if (t != null && !t.isEmpty())
                    {
                        b.append(sep).append(line(t));
                        sep = " | ";
                    }
            out.println(b);
        }
    }

    private static String line(String s)
    {
        return LayoutItem.display(s);
    }
}
