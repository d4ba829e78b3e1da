// Stand-in for the maker's framework (com.lanretec.framework.ui): a screen run by the Navigator.
package com.lanretec.framework.ui;

import com.lanretec.framework.ui.layout.LayoutManager;

public abstract class Screen
{
    public int getId()
    {
        return 0;
    }

    public int getType()
    {
        return 0;
    }

    public View getView()
    {
        return null;
    }

    public Softkey[] getSoftkeys(Object context)
    {
        return null;
    }

    public boolean handleKey(int type, int key)
    {
        return false;
    }

    public boolean handlePointer(int type, int x, int y)
    {
        return false;
    }

    public void onCommand(int command, Object arg)
    {
    }

    public void onCreate(Object arg)
    {
    }

    public void onEnter()
    {
    }

    public void onExit()
    {
    }

    public void onDestroy()
    {
    }

    public void onResume()
    {
    }

    public void onSuspend()
    {
    }

    public LayoutManager getLayoutManager()
    {
        return LayoutManager.getInstance();
    }
}
