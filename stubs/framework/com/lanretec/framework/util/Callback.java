// Stand-in for the maker's framework (com.lanretec.framework): completion callback of timers and schedulers.
package com.lanretec.framework.util;

public interface Callback
{
    void onComplete(Object result);
}
