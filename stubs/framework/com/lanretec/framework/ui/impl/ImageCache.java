// Stand-in for the maker's framework (com.lanretec.framework.ui.impl): images kept in memory by name.
package com.lanretec.framework.ui.impl;

import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutImageItem;
import com.lanretec.framework.ui.layout.LayoutItem;
import com.lanretec.framework.ui.layout.LayoutManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;

public class ImageCache
{
    private static final ImageCache instance = new ImageCache();

    private final HashMap<String, byte[]> images = new HashMap<>();

    public static ImageCache getInstance()
    {
        return instance;
    }

    // Keeps the stream's bytes as image NAME; shown image items of that name are told (notifyChanged).
    public void put(String name, InputStream in)
    {
        try
        {
            images.put(name, in.readAllBytes());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        LayoutManager manager = LayoutManager.getInstance();
        for (LayoutView view : manager.getOverlays())
            changed(view, name);
        if (manager.getScreenView() != null)
            changed(manager.getScreenView(), name);
    }

    public byte[] get(String name)
    {
        return images.get(name);
    }

    private static void changed(LayoutItem item, String name)
    {
        if (item instanceof LayoutImageItem && name.equals(((LayoutImageItem) item).getImage()))
            item.notifyChanged();
        else if (item instanceof LayoutContainerItem)
            for (LayoutItem child : ((LayoutContainerItem) item).getChildren().toArray(new LayoutItem[0]))
                changed(child, name);
    }
}
