/*
 * When the withdrawal request succeeds, writes its type and data into the loaded app's details and
 * stores those details under APP_DETAILS. Every status then goes to the callback. The editor's app
 * must already be loaded when a success arrives.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

import java.util.Hashtable;

class WithdrawalCallback implements ResponseCallback
{

	final AppEditor appEditor;
	final int type;
	final BentoDictionary data;
	final ResultCallback callback;

	WithdrawalCallback(AppEditor appEditor, int type, BentoDictionary data, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.type = type;
		this.data = data;
		this.callback = callback;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		if (status == 0) {
			// Keep the withdrawal settings in the stored app details.
			this.appEditor.app.data.put("withdrawal_type", this.type);
			this.appEditor.app.data.put("withdrawal_data", this.data);
			this.appEditor.storeSection("APP_DETAILS", this.appEditor.app.data);
		}

		this.callback.onResult(status);
	}
	
}
