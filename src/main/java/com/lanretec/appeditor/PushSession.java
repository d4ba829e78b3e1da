package com.lanretec.appeditor;

import java.util.Hashtable;

/**
 * The link between the app and a running push service, found by the service id: the app asks
 * it to register, unregister or refresh.
 */
class PushSession
{

	/**
	 * Keyed by service id, so a second session started with the same id replaces the first in
	 * find.
	 */
	private static final Hashtable sessions = new Hashtable();

	final String serviceId;
	private PushListener listener;

	PushSession(String serviceId)
	{
		this.serviceId = serviceId;
	}

	static PushSession find(String serviceId)
	{
		return (PushSession)sessions.get(serviceId);
	}

	void setListener(PushListener listener)
	{
		this.listener = listener;
	}

	void setRegistered(boolean registered)
	{
	}

	void start()
	{
		// find returns null for a session until it is started.
		sessions.put(this.serviceId, this);
	}

	void stop()
	{
		// Removed before onShutdown, so find no longer returns this session while the listener
		// shuts down.
		sessions.remove(this.serviceId);
		if (this.listener != null)
			this.listener.onShutdown();
	}

	void requestUnregister()
	{
		if (this.listener != null)
			this.listener.onUnregisterRequested();
	}

	void requestRefresh()
	{
		if (this.listener != null)
			this.listener.onRefreshRequested();
	}

}
