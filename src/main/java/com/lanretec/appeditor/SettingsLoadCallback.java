/*
 * Copies every field of a successful settings reply into AppSettings as strings under upper-cased
 * keys, saves and reapplies them, then reports the status to the optional callback.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

import java.util.Enumeration;
import java.util.Hashtable;

class SettingsLoadCallback implements ResponseCallback
{

	final AppEditor appEditor;
	final ResultCallback callback;

	SettingsLoadCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(int status, Hashtable args)
	{
		if (status == 0) {
			BentoDictionary settings = (BentoDictionary)args.get("settings");
			Enumeration fields = settings.keys();
			while (fields.hasMoreElements()) {
				String fieldName = (String)fields.nextElement();
				// Keys are upper-cased, so a field named theme is stored under THEME; stored keys
				// are only added or overwritten, never removed.
				AppSettings.putString(fieldName.toUpperCase(), settings.getString(fieldName));
			}
			AppSettings.save();
			this.appEditor.applySettings();
		}
		if (this.callback != null)
			this.callback.onResult(status);
	}

}
