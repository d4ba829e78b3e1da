// Stand-in for the maker's framework (com.lanretec.framework): receives the answer of LocationProvider.requestPosition.
package com.lanretec.framework.os;

public interface PositionListener
{
    void onPosition(Position position);
}
