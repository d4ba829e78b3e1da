// Stand-in for the maker's framework (com.lanretec.framework): text formatting, same as core.TextUtils.format.
package com.lanretec.framework.i18n;

import com.lanretec.framework.core.TextUtils;

public class Localizer
{
    public static String format(String pattern, Object[] args)
    {
        return TextUtils.format(pattern, args);
    }
}
