/*
 * Reports a save result to the callback, resetting the editor's app state first when the save
 * succeeded; the callback must not be null.
 */
package com.lanretec.appeditor;

import java.util.Hashtable;

class AppSaveCallback implements ResponseCallback
{
	
	final AppEditor appEditor;
	final ResultCallback callback;

	AppSaveCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		if (status == 0)
			this.appEditor.resetApp();
		this.callback.onResult(status);
	}
	
}
