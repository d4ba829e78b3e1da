// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): row source of a list.
package com.lanretec.framework.ui.layout;

public interface LayoutRowSource
{
    int getCount();

    LayoutRow getRow(int index);
}
