// Stand-in for the maker's framework (com.lanretec.framework): one-method callback taking a value.
package com.lanretec.framework.util;

public interface ObjectCallback
{
    void invoke(Object value);
}
