// Stand-in for the maker's framework (com.lanretec.framework): alias of data.DataList.
package com.lanretec.framework.core;

public class DataList extends com.lanretec.framework.data.DataList
{
}
