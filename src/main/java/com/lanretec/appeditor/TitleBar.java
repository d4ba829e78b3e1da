package com.lanretec.appeditor;

import com.lanretec.framework.ui.Popup;

/**
 * The title of the settings menu; changing it retitles the menu while it is open.
 */
class TitleBar
{

	String title;

	TitleBar(String title)
	{
		this.title = title;
	}

	void setTitle(String title)
	{
		this.title = title;
		Popup menu = Popup.top();
		// Only a top popup tagged "settings" is retitled; otherwise only the stored title changes.
		if (menu != null && "settings".equals(menu.tag))
			menu.title = title;
	}

}
