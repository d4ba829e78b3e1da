/*
 * On a successful email save, sets the new address on the editor and persists it with an immediate
 * settings save. Every status, success or not, then goes to the callback, which must not be null.
 */
package com.lanretec.appeditor;

import java.util.Hashtable;

class EmailSaveCallback implements ResponseCallback
{
	
	final AppEditor appEditor;
	final String email;
	final ResultCallback callback;

	EmailSaveCallback(AppEditor appEditor, String email, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.email = email;
		this.callback = callback;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		if (status == 0) {
			this.appEditor.email = this.email;
			AppSettings.putString("EMAIL", this.appEditor.email);
			AppSettings.save();
		}
		this.callback.onResult(status);
	}
	
}
