// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): row source of a list.
package com.lanretec.framework.ui.layout;

public interface ListModel
{
    int getItemCount();

    Row getRow(int index);
}
