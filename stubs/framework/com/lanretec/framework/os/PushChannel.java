// Stand-in for the maker's framework (com.lanretec.framework): a channel that receives pushed messages.
package com.lanretec.framework.os;

public interface PushChannel
{
    void listen(int port, PushMessageListener listener);

    void start();

    void register(int port, String sound, PushEvents events);

    boolean isRegistered();

    void unregister();

    void close();
}
