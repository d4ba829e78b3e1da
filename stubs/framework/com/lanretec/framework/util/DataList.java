// Stand-in for the maker's framework (com.lanretec.framework): the list JSON arrays arrive as (alias of data.DataList).
package com.lanretec.framework.util;

public class DataList extends com.lanretec.framework.data.DataList
{
}
