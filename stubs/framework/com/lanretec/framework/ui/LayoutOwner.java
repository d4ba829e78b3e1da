// Stand-in for the maker's framework (com.lanretec.framework.ui): owner of a layout made by LayoutManager.createLayout.
package com.lanretec.framework.ui;

public interface LayoutOwner
{
    void onLayoutCreated();

    boolean onLayoutEvent(String id, int event);
}
