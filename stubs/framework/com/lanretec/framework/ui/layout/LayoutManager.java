// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): loads layout files (/layout/NAME.layout) and keeps the overlays shown above the screen.
//
// Layout file: one item a line, "<indent><kind> <id> [tag=NAME] [buttons=ID0,ID1,...] [text] [hidden]";
// indent is 2 spaces a level, "#" starts a comment line, the first line is the root container.
// Kinds: container, text, edit, button, check, image (text = image name), list (text = empty text),
// anim, roller. tag=NAME: the item's events carry NAME instead of its id. buttons=: event names of
// a list's row buttons (default "button" + index).
package com.lanretec.framework.ui.layout;

import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.Screen;
import com.lanretec.navigation.Navigator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

public class LayoutManager
{
    private static final LayoutManager instance = new LayoutManager();

    private final Vector<LayoutView> overlays = new Vector<>();
    private final Animator animator = new Animator();
    private boolean screenInput = true;

    public static LayoutManager getInstance()
    {
        return instance;
    }

    public LayoutView load(String name)
    {
        InputStream in = LayoutManager.class.getResourceAsStream("/layout/" + name + ".layout");
        if (in == null)
            throw new IllegalArgumentException("no layout " + name);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            LayoutView view = null;
            Vector<LayoutContainerItem> levels = new Vector<>();
            String line;
            while ((line = reader.readLine()) != null)
            {
                String body = line.trim();
                if (body.isEmpty() || body.startsWith("#"))
                    continue;
                int level = (line.length() - line.stripLeading().length()) / 2;
                String[] parts = body.split(" ", 3);
                String rest = parts.length > 2 ? parts[2] : "";
                String tag = null;
                String[] buttons = null;
                while (rest.startsWith("tag=") || rest.startsWith("buttons="))
                {
                    int end = rest.indexOf(' ');
                    String option = end < 0 ? rest : rest.substring(0, end);
                    rest = end < 0 ? "" : rest.substring(end + 1);
                    if (option.startsWith("tag="))
                        tag = option.substring(4);
                    else
                        buttons = option.substring(8).split(",", -1);
                }
                boolean hidden = rest.equals("hidden") || rest.endsWith(" hidden");
                if (hidden)
                    rest = rest.substring(0, rest.length() - "hidden".length()).trim();
                String text = rest.isEmpty() ? null : rest;
                LayoutItem item = view == null ? (view = new LayoutView(name, parts[1], text)) : create(parts[0], parts[1], text);
                item.tag = tag;
                item.visible = !hidden;
                if (item instanceof LayoutListExItem)
                    ((LayoutListExItem) item).buttonIds = buttons;
                if (item != view)
                    levels.get(Math.min(level, levels.size()) - 1).add(item);
                if (item instanceof LayoutContainerItem)
                {
                    levels.setSize(Math.min(level, levels.size()));
                    levels.add((LayoutContainerItem) item);
                }
            }
            return view;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    private static LayoutItem create(String kind, String id, String text)
    {
        switch (kind)
        {
            case "container":
                return new LayoutContainerItem(kind, id, text);
            case "text":
                return new LayoutTextItem(id, text);
            case "edit":
                return new LayoutTextEditItem(id, text);
            case "button":
            case "check":
                return new LayoutButtonItem(kind, id, text);
            case "image":
                return new LayoutImageItem(id, text);
            case "list":
                return new LayoutListExItem(id, text);
            case "anim":
                return new LayoutAnimationItem(id, text);
            case "roller":
                return new LayoutRollerItem(id, text);
            default:
                throw new IllegalArgumentException("unknown layout kind " + kind);
        }
    }

    // The screen's view: titleKey is its title, owner gets its events (and onLayoutCreated on the first show()).
    public LayoutView createLayout(String titleKey, String name, Object owner)
    {
        LayoutView view = load(name);
        view.setTitle(titleKey);
        view.setListener(owner);
        return view;
    }

    // Loads NAME as an overlay shown above the screen until it is closed.
    public LayoutView open(String name)
    {
        LayoutView view = load(name);
        view.setOverlay(true);
        addOverlay(view);
        return view;
    }

    public void close(String name)
    {
        for (int i = overlays.size() - 1; i >= 0; i--)
            if (overlays.get(i).name.equals(name))
                overlays.remove(i);
    }

    // Puts ROOT's view on top of the overlays.
    public void setRoot(Object root, boolean show)
    {
        LayoutView view = root instanceof LayoutItem ? ((LayoutItem) root).getView() : null;
        if (view != null && view.isOverlay())
        {
            overlays.remove(view);
            addOverlay(view);
        }
    }

    public Animator getAnimator()
    {
        return animator;
    }

    public void addOverlay(LayoutView view)
    {
        if (!overlays.contains(view))
            overlays.add(view);
    }

    // The open overlays, bottom first.
    public List<LayoutView> getOverlays()
    {
        return overlays;
    }

    // While off, the screen's view takes no input (the console host gives it none).
    public void setScreenInput(boolean on)
    {
        screenInput = on;
    }

    public boolean hasScreenInput()
    {
        return screenInput;
    }

    // The current screen's view (or null).
    public LayoutView getScreenView()
    {
        Screen screen = Navigator.getInstance().current();
        return screen != null && screen.getView() instanceof LayoutView ? (LayoutView) screen.getView() : null;
    }

    // Finds item ID in the overlays (top first), then in the screen's view.
    public LayoutItem find(String id)
    {
        for (int i = overlays.size() - 1; i >= 0; i--)
        {
            LayoutView view = overlays.get(i);
            LayoutItem item = view.getId().equals(id) ? view : view.findItem(id);
            if (item != null)
                return item;
        }
        LayoutView view = getScreenView();
        return view == null ? null : view.getId().equals(id) ? view : view.findItem(id);
    }
}
