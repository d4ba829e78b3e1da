// Stand-in for the maker's framework (com.lanretec.framework): listener of a changed value.
package com.lanretec.framework.data;

public interface ValueListener
{
    void onValueChanged(Object value);
}
