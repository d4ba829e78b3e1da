// Stand-in for the maker's framework (com.lanretec.framework.ui): what a screen shows.
package com.lanretec.framework.ui;

public interface View
{
}
