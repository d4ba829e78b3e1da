/*
 * Layout listener for the chat cover image. When the item reports a change, it asks AppContext to
 * refresh that image and then runs the base listener's own change handling.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.LayoutImageItem;
import com.lanretec.framework.ui.layout.LayoutListener;

class CoverImageListener extends LayoutListener
{

	final ChatScreen screen;
	final LayoutImageItem coverItem;
	
	CoverImageListener(ChatScreen screen, LayoutImageItem coverItem)
	{
		this.screen = screen;
		this.coverItem = coverItem;
	}

	@Override
	public void onChanged()
	{
		AppContext.refreshImage(this.coverItem);
		super.onChanged();
	}
	
}
