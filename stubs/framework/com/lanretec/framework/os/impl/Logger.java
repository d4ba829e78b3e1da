// Stand-in for the maker's framework (com.lanretec.framework): debug log, printed to stderr.
package com.lanretec.framework.os.impl;

public class Logger
{
    private static final Logger instance = new Logger();

    public static Logger get()
    {
        return instance;
    }

    public void log(String message)
    {
        System.err.println(message);
    }

    public void logTagged(String tag, String message)
    {
        log("[" + tag + "] " + message);
    }
}
