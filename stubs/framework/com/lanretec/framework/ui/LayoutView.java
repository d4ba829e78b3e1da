// Stand-in for the maker's framework (com.lanretec.framework.ui): a loaded layout; its root container is the view itself.
package com.lanretec.framework.ui;

import com.lanretec.framework.ui.layout.EventHandler;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutEventListener;
import com.lanretec.framework.ui.layout.LayoutItem;
import com.lanretec.framework.ui.layout.LayoutListener;
import com.lanretec.framework.ui.layout.LayoutManager;
import com.lanretec.resource.Strings;

public class LayoutView extends LayoutContainerItem implements View
{
    public final String name;
    private String title;
    private boolean overlay;
    private boolean created;

    public LayoutView(String name, String id, String text)
    {
        super("container", id, text);
        this.name = name;
    }

    public LayoutContainerItem getRoot()
    {
        return this;
    }

    public LayoutItem find(String id)
    {
        return findItem(id);
    }

    public void setTitle(String titleKey)
    {
        title = titleKey;
    }

    public String getTitle()
    {
        if (title == null)
            return name;
        return title.startsWith("!") ? Strings.get(title.substring(1)) : Strings.get(title);
    }

    public void setOverlay(boolean overlay)
    {
        this.overlay = overlay;
    }

    public boolean isOverlay()
    {
        return overlay;
    }

    public void show()
    {
        show(0);
    }

    // The first show tells a LayoutOwner listener onLayoutCreated().
    public void show(int mode)
    {
        setVisible(true);
        if (overlay)
            LayoutManager.getInstance().addOverlay(this);
        if (!created)
        {
            created = true;
            if (getListener() instanceof LayoutOwner)
                ((LayoutOwner) getListener()).onLayoutCreated();
        }
    }

    // Delivers item event (id, event) to a view or item listener; true when it was handled.
    public static boolean deliver(Object listener, String id, int event)
    {
        if (listener instanceof LayoutOwner)
            return ((LayoutOwner) listener).onLayoutEvent(id, event);
        if (listener instanceof LayoutListener)
            return ((LayoutListener) listener).onEvent(id, event);
        if (listener instanceof EventHandler)
            return ((EventHandler) listener).onEvent(id, event);
        if (listener instanceof LayoutEventListener)
            return ((LayoutEventListener) listener).onLayoutEvent(id, event);
        if (listener instanceof ActionHandler)
            return ((ActionHandler) listener).onAction(event, id);
        return false;
    }
}
