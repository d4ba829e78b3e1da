/*
 * Compares the server's notification state with the local value captured when the chat opened, and
 * updates the settings and the bell when the two differ.
 */
package com.lanretec.appeditor;

class NotifStateCallback implements ResultCallback
{

	final ChatScreen screen;
	
	final boolean notifEnabled;
	
	NotifStateCallback(ChatScreen screen, boolean notifEnabled)
	{
		this.screen = screen;
		this.notifEnabled = notifEnabled;
	}
	
	@Override
	public void onResult(int result)
	{
		// Store the server-side state when it differs from the local one.
		if (result >= 0 && this.notifEnabled != (result == 1)) {
			AppSettings.putBoolean("NOTIF_STATE" + this.screen.chatId, result == 1);
			AppSettings.save();
			// The bell is null before the layout exists and after the screen is destroyed.
			if (this.screen.bellButton != null)
				this.screen.bellButton.setChecked(result == 1);
		}
	}
	
}
