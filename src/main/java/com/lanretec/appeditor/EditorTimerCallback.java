package com.lanretec.appeditor;

import com.lanretec.framework.util.Callback;

/**
 * What each of the editor screen's timers does when it fires.
 */
class EditorTimerCallback implements Callback
{

	/**
	 * Values for kind. onComplete switches on them, and any other value does nothing when the
	 * timer fires.
	 */
	static final int HEADER = 0;
	static final int HINT = 1;
	static final int IDLE = 2;
	static final int BANNER = 3;
	static final int TAB_HINT = 4;
	static final int ROW_LOAD = 5;

	final EditorScreen screen;
	final int kind;

	EditorTimerCallback(EditorScreen screen, int kind)
	{
		this.screen = screen;
		this.kind = kind;
	}

	@Override
	public void onComplete(Object arg)
	{
		// Each timer carries its own kind, so one callback class serves all of the screen's
		// timers.
		switch (this.kind) {
		case HEADER:
			// The argument tells whether the header snaps fully shown (true) or off (false).
			new ScrollPositionCallback(this.screen).onValueChanged(arg);
			break;
		case HINT:
			this.screen.showEditHint();
			break;
		case IDLE:
			// Messages left in view for a while count as seen.
			if (this.screen.tabs.selectedIndex == 1)
				new MarkVisibleSeenListener(this.screen).onValueChanged(null);
			break;
		case BANNER:
			this.screen.showBanner();
			break;
		case TAB_HINT:
			this.screen.hideTabHint();
			break;
		case ROW_LOAD:
			this.screen.loadVisibleRows();
			break;
		}
	}

}
