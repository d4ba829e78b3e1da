package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.LayoutButtonItem;
import com.lanretec.framework.ui.layout.LayoutItem;

/**
 * The editor's tabs: one check button per tab and the page each one shows.
 */
class TabBar
{

	final LayoutButtonItem[] buttons;
	final LayoutItem[] pages;
	int selectedIndex;

	TabBar(LayoutButtonItem[] buttons, LayoutItem[] pages)
	{
		this.buttons = buttons;
		this.pages = pages;
	}

	void select(int index)
	{
		this.selectedIndex = index;
		// buttons and pages are paired by index, and pages must be at least as long as buttons. An
		// index outside the range unchecks and hides every tab.
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i].setChecked(i == index);
			this.pages[i].setVisible(i == index);
		}
	}

}
