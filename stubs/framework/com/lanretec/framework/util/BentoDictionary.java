// Stand-in for the maker's framework (com.lanretec.framework): the map JSON objects arrive as (a DataMap, via data.DataObject).
package com.lanretec.framework.util;

import com.lanretec.framework.data.DataObject;

public class BentoDictionary extends DataObject
{
}
