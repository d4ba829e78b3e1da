// Stand-in for the maker's framework (com.lanretec.framework.ui): a notification to show.
package com.lanretec.framework.ui;

public class NotificationInfo
{
    public String title;
    public String text;
    public String details;
    public String payload;
    public String icon;
    public String smallIcon;
    public String largeIcon;
    public String showLabel;
    public String exitLabel;
    public String sound;
    public int number;
    public int color;
    public long when;
    public boolean alert;
    public Object target;
}
