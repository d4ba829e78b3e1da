// Stand-in for the maker's framework (com.lanretec.framework): the same Dispatcher as core.Dispatcher.
package com.lanretec.framework.os.impl;

public class Dispatcher extends com.lanretec.framework.core.Dispatcher
{
}
