// Stand-in for the maker's framework (com.lanretec.framework.ui.impl): keeps the notifications shown; the console's "notify N" taps one.
package com.lanretec.framework.ui.impl;

import com.lanretec.framework.core.Callback;
import com.lanretec.framework.ui.NotificationCenter;
import com.lanretec.framework.ui.NotificationInfo;

import java.util.List;
import java.util.Vector;

public class NotificationCenterImpl implements NotificationCenter
{
    private static final NotificationCenterImpl instance = new NotificationCenterImpl();
    private static Callback tapHandler;

    private final Vector<NotificationInfo> shown = new Vector<>();

    public static NotificationCenterImpl getInstance()
    {
        return instance;
    }

    public static void setTapHandler(Callback handler)
    {
        tapHandler = handler;
    }

    @Override
    public synchronized void show(NotificationInfo info)
    {
        shown.add(info);
    }

    // Every notification shown so far; N is its index.
    public synchronized List<NotificationInfo> getShown()
    {
        return new Vector<>(shown);
    }

    public void tap(int n)
    {
        NotificationInfo info = getShown().get(n);
        if (tapHandler != null)
            tapHandler.call(info);
    }
}
