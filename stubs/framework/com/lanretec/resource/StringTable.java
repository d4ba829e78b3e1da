// Stand-in for the maker's framework (com.lanretec.resource): alias of Strings.
package com.lanretec.resource;

public class StringTable extends Strings
{
}
