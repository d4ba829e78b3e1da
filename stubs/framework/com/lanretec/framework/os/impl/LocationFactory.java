// Stand-in for the maker's framework (com.lanretec.framework): gives the one LocationProvider.
package com.lanretec.framework.os.impl;

import com.lanretec.framework.os.LocationProvider;

public class LocationFactory
{
    private static final LocationProvider instance = new LocationProvider();

    public static LocationProvider getInstance()
    {
        return instance;
    }
}
