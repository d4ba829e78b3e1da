// Stand-in for the maker's framework (com.lanretec.framework): alias of data.DataList.
package com.lanretec.framework.util;

import com.lanretec.framework.data.DataList;

public class PropertyList extends DataList
{
}
