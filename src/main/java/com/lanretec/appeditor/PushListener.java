package com.lanretec.appeditor;

/**
 * Receives the requests that the app sends to the push service through its PushSession.
 */
interface PushListener
{

	void onRegisterRequested();

	void onUnregisterRequested();

	void onRefreshRequested();

	/**
	 * Called by PushSession.stop, after the session has left the lookup table.
	 */
	void onShutdown();

}
