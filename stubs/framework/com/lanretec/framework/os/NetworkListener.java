// Stand-in for the maker's framework (com.lanretec.framework): told when the network state changes.
package com.lanretec.framework.os;

public interface NetworkListener
{
    void onNetworkStateChanged(int reason);
}
