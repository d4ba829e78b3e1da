package com.lanretec.appeditor;

/**
 * What the main screen shows when coming back from a chat: the tab to select.
 */
class ChatStateMessage
{

	final int section;

	ChatStateMessage(int adminFlag, int section)
	{
		// adminFlag is not kept.
		this.section = section;
	}

}
