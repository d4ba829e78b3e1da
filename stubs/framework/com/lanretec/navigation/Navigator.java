// Stand-in for the maker's framework (com.lanretec.navigation): runs the registered screens through their lifecycle.
package com.lanretec.navigation;

import com.lanretec.framework.ui.Popup;
import com.lanretec.framework.ui.Screen;

import java.util.HashMap;
import java.util.function.Supplier;

public class Navigator
{
    private static final Navigator instance = new Navigator();

    private final HashMap<Integer, Supplier<Screen>> factories = new HashMap<>();
    private Screen current;

    public static Navigator getInstance()
    {
        return instance;
    }

    public void register(int id, Supplier<Screen> factory)
    {
        factories.put(id, factory);
    }

    // The current screen gets onExit and onDestroy; a new instance of screen ID gets onCreate(arg) and onEnter.
    public void showScreen(int id, Object arg)
    {
        Screen previous = current;
        if (previous != null)
        {
            previous.onExit();
            previous.onDestroy();
        }
        current = factories.get(id).get();
        current.onCreate(arg);
        current.onEnter();
    }

    // A reset starts afresh: the popups of the screens before it close.
    public void resetToScreen(int id, Object arg)
    {
        for (Popup popup = Popup.top(); popup != null; popup = Popup.top())
            popup.close();
        showScreen(id, arg);
    }

    public Screen current()
    {
        return current;
    }

    public boolean isTransitioning()
    {
        return false;
    }
}
