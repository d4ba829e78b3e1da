/*
 * Callback adapter that ignores its parameter and refreshes the editor screen.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.Callback;

class RefreshCallback implements Callback
{
	final EditorScreen screen;
	
	RefreshCallback(EditorScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void call(Object param)
	{
		this.screen.refresh();
	}
}
