// Stand-in for the maker's framework (com.lanretec.framework): receives the lines that arrive on a PushChannel.
package com.lanretec.framework.os;

public interface PushMessageListener
{
    void onPushMessage(int code, String text);
}
