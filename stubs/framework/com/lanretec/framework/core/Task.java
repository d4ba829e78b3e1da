// Stand-in for the maker's framework (com.lanretec.framework): a task bound to its Dispatcher registration.
package com.lanretec.framework.core;

public class Task
{
    protected Object handle;

    public void bind(Object handle)
    {
        this.handle = handle;
    }

    public void dispose()
    {
    }
}
