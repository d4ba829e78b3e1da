// Stand-in for the maker's framework (com.lanretec.framework): launches a phone action (0 = share, 4 = e-mail), reported by Platform.
package com.lanretec.framework.os.impl;

public class SystemActions
{
    public static void launch(int type, String to, String subject, String text, Object attachment, Object extra)
    {
        if (type == 4) Platform.compose(type, to, subject, text, attachment, extra);
        else Platform.share(type, to, subject, text, attachment, extra);
    }
}
