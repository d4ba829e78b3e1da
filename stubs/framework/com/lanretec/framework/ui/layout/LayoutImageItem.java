// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): image item; printed as "image ID NAME".
package com.lanretec.framework.ui.layout;

import com.lanretec.framework.ui.impl.ImageCache;

import java.io.PrintStream;

public class LayoutImageItem extends LayoutItem
{
    private String image;

    public LayoutImageItem(String id, String image)
    {
        super("image", id, null);
        this.image = image;
        height = 120;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getImage()
    {
        return image;
    }

    @Override
    public void print(PrintStream out)
    {
        byte[] cached = image == null ? null : ImageCache.getInstance().get(image);
        String name = cached != null ? "cached(" + cached.length + " bytes)" : image == null ? "-" : image;
        out.println("image " + id + " " + name + (alpha != 255 ? " alpha=" + alpha : "") + (visible ? "" : " [hidden]"));
    }
}
