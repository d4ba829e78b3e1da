// Stand-in for the maker's framework (com.lanretec.framework): gives the one PushManager.
package com.lanretec.framework.os.impl;

import com.lanretec.framework.os.PushManager;

public class PushManagerImpl extends PushManager
{
    private static final PushManagerImpl instance = new PushManagerImpl();

    public static PushManager getInstance()
    {
        return instance;
    }
}
