// Stand-in for the maker's framework (com.lanretec.framework.ui.impl): the console that stands in for the phone's screen.
//
// Reads one command a line: tap ID, type ID TEXT, pick ID N, answer N [TEXT], choose N, back,
// scroll ID Y, swipe ID DX DY, image FILE, notify N, network N (the phone's network state changed
// for reason N), wait MS, quit. Each command is echoed as
// "> LINE"; after it the posted tasks run, the virtual clock moves 2000 ms (plus MS for wait) in
// 50 ms steps, and the state is printed: "== TITLE", the items of the screen's view, each overlay
// after "-- overlay NAME", the top popup, "action: ..." for what the app asked of the phone and
// "notification N: ..." for new notifications. Unknown commands print "? LINE".
package com.lanretec.framework.ui.impl;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.os.impl.PushManagerImpl;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.NotificationInfo;
import com.lanretec.framework.ui.Popup;
import com.lanretec.framework.ui.layout.LayoutButtonItem;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutItem;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutManager;
import com.lanretec.framework.ui.layout.LayoutRollerItem;
import com.lanretec.navigation.Navigator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ConsoleHost
{
    private final PrintStream out;
    private final LayoutManager manager = LayoutManager.getInstance();
    private LayoutListExItem picked;
    private int notificationsShown;

    private ConsoleHost(PrintStream out)
    {
        this.out = out;
    }

    public static void run(InputStream in, PrintStream out)
    {
        ConsoleHost host = new ConsoleHost(out);
        host.step(0L);
        host.print();
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                out.println("> " + line);
                if (line.equals("quit"))
                    return;
                long extra = 0L;
                try
                {
                    extra = host.command(line);
                }
                catch (RuntimeException e)
                {
                    host.fail(e);
                }
                host.step(extra);
                host.print();
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    private void fail(RuntimeException e)
    {
        out.println("! " + e);
    }

    private void step(long extra)
    {
        try
        {
            Dispatcher.settle(10000L);
            for (long t = 0; t < 2000L + extra; t += 50L)
            {
                Dispatcher.advance(50L);
                Dispatcher.settle(10000L);
            }
        }
        catch (RuntimeException e)
        {
            fail(e);
        }
    }

    // Runs one command; returns the extra milliseconds to wait.
    private long command(String line)
    {
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? w[1] : null;
        String rest = w.length > 2 ? w[2] : null;
        boolean done;
        try
        {
            switch (w[0])
            {
                case "tap":
                    done = arg != null && tap(arg);
                    break;
                case "type":
                    done = arg != null && type(arg, rest != null ? rest : "");
                    break;
                case "pick":
                    done = rest != null && pick(arg, Integer.parseInt(rest));
                    break;
                case "answer":
                    done = arg != null && Popup.top() != null;
                    if (done)
                        Popup.top().answer(Integer.parseInt(arg), rest);
                    break;
                case "choose":
                    done = arg != null && Popup.top() != null;
                    if (done)
                        Popup.top().choose(Integer.parseInt(arg));
                    break;
                case "back":
                    // The popup, else the top form's listener as its back ("close"), else the screen.
                    done = true;
                    LayoutView top = topView();
                    if (Popup.top() != null)
                        Popup.top().answer(1, null);
                    else if ((top == null || !top.isOverlay() || !LayoutView.deliver(top.getListener(), "close", 2)) && manager.hasScreenInput())
                        Navigator.getInstance().current().onCommand(1, null);
                    break;
                case "scroll":
                    done = rest != null && locate(arg) instanceof LayoutListExItem;
                    if (done)
                        ((LayoutListExItem) locate(arg)).scroll(Integer.parseInt(rest));
                    break;
                case "swipe":
                    String[] d = rest == null ? new String[0] : rest.split("\\s+");
                    done = d.length == 2 && locate(arg) instanceof LayoutListExItem;
                    if (done)
                        ((LayoutListExItem) locate(arg)).swipe(Integer.parseInt(d[0]), Integer.parseInt(d[1]));
                    break;
                case "image":
                    done = arg != null;
                    if (done)
                        Platform.deliverImage(line.substring("image".length()).trim());
                    break;
                case "notify":
                    done = arg != null && Integer.parseInt(arg) < NotificationCenterImpl.getInstance().getShown().size();
                    if (done)
                        NotificationCenterImpl.getInstance().tap(Integer.parseInt(arg));
                    break;
                case "network":
                    done = arg != null;
                    if (done)
                        PushManagerImpl.getInstance().setNetworkState(Integer.parseInt(arg));
                    break;
                case "wait":
                    if (arg != null)
                        return Long.parseLong(arg);
                    done = false;
                    break;
                default:
                    done = false;
            }
        }
        catch (NumberFormatException e)
        {
            done = false;
        }
        if (!done)
            out.println("? " + line);
        return 0L;
    }

    private boolean tap(String id)
    {
        LayoutItem item = locate(id);
        if (item != null)
        {
            if (item instanceof LayoutButtonItem && ((LayoutButtonItem) item).isToggle())
                ((LayoutButtonItem) item).setChecked(!((LayoutButtonItem) item).isChecked());
            fire(item, item.getTag(), 2);
            return true;
        }
        if (picked != null && picked.isShown() && picked.hasRowButton(id))
        {
            fire(picked, id, 2);
            return true;
        }
        if (id.contains(":"))
        {
            LayoutView top = picked != null && picked.isShown() ? picked.getView() : topView();
            if (top != null)
                fire(top, id, 2);
            return top != null;
        }
        return false;
    }

    private boolean type(String id, String text)
    {
        LayoutItem item = locate(id);
        if (item == null)
            return false;
        item.setText(text);
        fire(item, item.getTag(), 3);
        return true;
    }

    private boolean pick(String id, int n)
    {
        LayoutItem item = locate(id);
        if (item instanceof LayoutListExItem)
        {
            picked = (LayoutListExItem) item;
            picked.select(n);
            fire(item, item.getTag(), 4);
            return true;
        }
        if (item instanceof LayoutRollerItem)
        {
            ((LayoutRollerItem) item).setSelection(n, false);
            fire(item, item.getTag(), 3);
            return true;
        }
        return false;
    }

    // The item's own listener first, then its view's listener (an overlay without one passes to the screen's view).
    private void fire(LayoutItem item, String name, int event)
    {
        if (!(item instanceof LayoutView) && item.getListener() != null && LayoutView.deliver(item.getListener(), name, event))
            return;
        LayoutView view = item.getView();
        Object listener = view == null ? null : view.getListener();
        if (listener == null && manager.getScreenView() != null)
            listener = manager.getScreenView().getListener();
        LayoutView.deliver(listener, name, event);
    }

    private LayoutView topView()
    {
        List<LayoutView> overlays = manager.getOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--)
            if (overlays.get(i).isShown())
                return overlays.get(i);
        return manager.hasScreenInput() ? manager.getScreenView() : null;
    }

    // A shown item whose id or tag is ID: overlays top first, then the screen's view while it takes input.
    private LayoutItem locate(String id)
    {
        List<LayoutView> overlays = manager.getOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--)
        {
            LayoutItem item = search(overlays.get(i), id);
            if (item != null)
                return item;
        }
        return manager.getScreenView() == null || !manager.hasScreenInput() ? null : search(manager.getScreenView(), id);
    }

    private static LayoutItem search(LayoutItem item, String id)
    {
        if (!item.isVisible())
            return null;
        if (item.getId().equals(id) || item.getTag().equals(id))
            return item;
        if (item instanceof LayoutContainerItem)
            for (LayoutItem child : ((LayoutContainerItem) item).getChildren())
            {
                LayoutItem found = search(child, id);
                if (found != null)
                    return found;
            }
        return null;
    }

    private void print()
    {
        LayoutView view = manager.getScreenView();
        Object screen = Navigator.getInstance().current();
        out.println("== " + (view != null ? view.getTitle() : screen != null ? screen.getClass().getSimpleName() : "(no screen)"));
        if (view != null)
            view.print(out);
        for (LayoutView overlay : manager.getOverlays().toArray(new LayoutView[0]))
        {
            out.println("-- overlay " + overlay.name);
            overlay.print(out);
        }
        if (Popup.top() != null)
            Popup.top().print(out);
        for (String report : Platform.drainReports())
            out.println("action: " + report);
        List<NotificationInfo> shown = NotificationCenterImpl.getInstance().getShown();
        for (; notificationsShown < shown.size(); notificationsShown++)
        {
            NotificationInfo info = shown.get(notificationsShown);
            out.println("notification " + notificationsShown + ": " + info.title + " | " + info.text + " | sound " + info.sound
                    + (info.details != null ? " | " + info.details : "") + (info.alert ? "" : " | quiet"));
        }
        out.flush();
    }
}
