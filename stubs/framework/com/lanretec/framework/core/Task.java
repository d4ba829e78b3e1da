// Stand-in for the maker's framework (com.lanretec.framework): a task bound to its Dispatcher registration.
package com.lanretec.framework.core;

public class Task
{
    public void bind(Object handle)
    {
    }

    public void dispose()
    {
    }
}
