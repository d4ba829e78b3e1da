// Stand-in for the maker's framework (com.lanretec.framework): the one list type; util.DataList, core.DataList and PropertyList extend it.
package com.lanretec.framework.data;

import java.util.Vector;

public class DataList extends Vector<Object>
{
}
