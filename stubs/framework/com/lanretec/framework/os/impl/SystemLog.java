// Stand-in for the maker's framework (com.lanretec.framework): the system log, written through Logger.
package com.lanretec.framework.os.impl;

public class SystemLog
{
    private static final SystemLog instance = new SystemLog();

    public static SystemLog getInstance()
    {
        return instance;
    }

    public void log(String message)
    {
        Logger.get().logTagged("SYSTEM", message);
    }
}
