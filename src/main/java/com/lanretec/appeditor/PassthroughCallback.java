/*
 * Forwards only the status of a response to the result callback and discards the reply arguments;
 * the callback must not be null.
 */
package com.lanretec.appeditor;

import java.util.Hashtable;

class PassthroughCallback implements ResponseCallback
{
	
	final AppEditor appEditor;
	final ResultCallback callback;

	PassthroughCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		this.callback.onResult(status);
	}
	
}
