// Stand-in for the maker's framework (com.lanretec.framework): text formatting, same as TextUtils.format.
package com.lanretec.framework.core;

public class Texts
{
    public static String format(String pattern, Object[] args)
    {
        return TextUtils.format(pattern, args);
    }
}
