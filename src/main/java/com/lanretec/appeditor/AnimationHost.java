package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.LayoutAnimation;
import com.lanretec.framework.ui.layout.LayoutItem;

/**
 * Brings an item in with the EaseCurve: it stays hidden most of the time, then pops in.
 */
class AnimationHost
{

	static final long DURATION = 1000L;

	final LayoutItem item;

	AnimationHost(LayoutItem item)
	{
		this.item = item;
	}

	void play()
	{
		// Alpha is zeroed before the animation starts so the item never shows fully opaque before
		// the first frame.
		this.item.setAlpha(0);
		this.item.startAnimation(new LayoutAnimation(System.currentTimeMillis(), DURATION, 255, new EaseCurve(this)));
	}

}
