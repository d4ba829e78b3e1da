// Stand-in for the maker's framework (com.lanretec.framework): request parameters, a DataMap.
package com.lanretec.framework.core;

public class Params extends DataMap
{
}
