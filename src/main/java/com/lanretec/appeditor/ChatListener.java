package com.lanretec.appeditor;

import java.util.Vector;

/**
 * Hears of the messages of an open chat.
 */
public interface ChatListener
{

	/**
	 * Only messages that were not already in the chat's list.
	 */
	void onMessagesReceived(Vector messages);

	/**
	 * The list handed out when the chat opened was refilled in place, so read it again.
	 */
	void onMessagesReloaded();

}
