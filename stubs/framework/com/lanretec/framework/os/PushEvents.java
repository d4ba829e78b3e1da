// Stand-in for the maker's framework (com.lanretec.framework): result of PushChannel.register.
package com.lanretec.framework.os;

public interface PushEvents
{
    void onPushAddress(String address);

    void onPushRegistrationFailed();
}
