// Stand-in for the maker's framework (com.lanretec.framework): text formatting, an alias of TextUtils.
package com.lanretec.framework.core;

public class Texts extends TextUtils
{
}
