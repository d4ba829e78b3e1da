// Stand-in for the maker's framework (com.lanretec.framework.ui): shows notifications.
package com.lanretec.framework.ui;

public interface NotificationCenter
{
    String SOUND_DEFAULT = "default";
    String SOUND_MUTED = "muted";

    void show(NotificationInfo info);
}
