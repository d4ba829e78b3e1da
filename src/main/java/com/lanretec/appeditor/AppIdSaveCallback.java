/*
 * After the app id is saved successfully, records the id in the editor and settings, saves and
 * reapplies the settings, and loads the app. The caller's callback is passed to loadApp so that it
 * reports the final result. On failure the status goes straight to that callback.
 */
package com.lanretec.appeditor;

import java.util.Hashtable;

class AppIdSaveCallback implements ResponseCallback
{
	
	final AppEditor appEditor;
	final String appId;
	final ResultCallback callback;

	AppIdSaveCallback(AppEditor appEditor, String appId, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.appId = appId;
		this.callback = callback;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		if (status == 0) {
			this.appEditor.appId = this.appId;
			AppSettings.putString("APP_ID", this.appEditor.appId);
			AppSettings.save();
			this.appEditor.applySettings();
			this.appEditor.loadApp(this.callback);
		}
		else
			this.callback.onResult(status);
	}
	
}
