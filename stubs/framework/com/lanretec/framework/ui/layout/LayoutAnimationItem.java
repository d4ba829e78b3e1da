// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): busy animation item.
package com.lanretec.framework.ui.layout;

public class LayoutAnimationItem extends LayoutItem
{
    private boolean running;

    public LayoutAnimationItem(String id, String text)
    {
        super("anim", id, text);
    }

    public void start()
    {
        running = true;
    }

    public void stop()
    {
        running = false;
    }

    @Override
    String describe()
    {
        return (text != null ? super.describe() : "") + (running ? " [running]" : "");
    }
}
