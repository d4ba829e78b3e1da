// Stand-in for the maker's framework (com.lanretec.framework): one-method callback.
package com.lanretec.framework.core;

public interface Callback
{
    void call(Object value);
}
