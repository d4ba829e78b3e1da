// Stand-in for the maker's framework (com.lanretec.framework): a data record, a core.DataMap.
package com.lanretec.framework.data;

import com.lanretec.framework.core.DataMap;

public class DataObject extends DataMap
{
}
