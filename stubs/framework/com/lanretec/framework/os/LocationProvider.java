// Stand-in for the maker's framework (com.lanretec.framework): the device position, taken from the system properties LOCATION_LAT / LOCATION_LON.
package com.lanretec.framework.os;

import com.lanretec.framework.core.Dispatcher;

public class LocationProvider
{
    private Position last;

    public Position getLastPosition()
    {
        return last;
    }

    public void requestPosition(PositionListener listener)
    {
        Dispatcher.post(() ->
        {
            last = new Position(coordinate("LOCATION_LAT"), coordinate("LOCATION_LON"));
            listener.onPosition(last);
        });
    }

    private static double coordinate(String name)
    {
        try
        {
            return Double.parseDouble(System.getProperty(name, "0").trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
