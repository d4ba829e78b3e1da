// Stand-in for the maker's framework (com.lanretec.framework.ui): soft key of a screen.
package com.lanretec.framework.ui;

public class Softkey
{
    public final int command;
    public final int type;
    public final Object label;
    public final Object icon;

    public Softkey(int command, int type, Object label, Object icon)
    {
        this.command = command;
        this.type = type;
        this.label = label;
        this.icon = icon;
    }
}
