// Stand-in for the maker's framework (com.lanretec.framework): a geographic position.
package com.lanretec.framework.os;

public class Position
{
    public final double latitude;
    public final double longitude;

    public Position(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }
}
