// Stand-in for the maker's framework (com.lanretec.framework.ui): dialog listener.
package com.lanretec.framework.ui;

public abstract class DialogListener extends ActionHandler
{
}
