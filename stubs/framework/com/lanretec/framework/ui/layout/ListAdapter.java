// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): row source of a list.
package com.lanretec.framework.ui.layout;

public interface ListAdapter
{
    int getCount();

    ListRow getRow(int index);
}
