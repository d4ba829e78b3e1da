package com.lanretec.appeditor;

/**
 * What the main screen shows when coming back from a chat: the admin flag and the tab to select.
 */
class ChatStateMessage
{

	final int adminFlag;
	final int section;

	ChatStateMessage(int adminFlag, int section)
	{
		this.adminFlag = adminFlag;
		this.section = section;
	}

}
