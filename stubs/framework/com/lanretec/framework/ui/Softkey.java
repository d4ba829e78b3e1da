// Stand-in for the maker's framework (com.lanretec.framework.ui): soft key of a screen.
package com.lanretec.framework.ui;

public class Softkey
{
    public Softkey(int command, int type, Object label, Object icon)
    {
    }
}
