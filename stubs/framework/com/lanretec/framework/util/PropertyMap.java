// Stand-in for the maker's framework (com.lanretec.framework): alias of core.DataMap.
package com.lanretec.framework.util;

import com.lanretec.framework.core.DataMap;

public class PropertyMap extends DataMap
{
}
