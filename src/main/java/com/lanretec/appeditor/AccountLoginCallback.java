/*
 * Handles the reply to an account login. On status 0 it copies the marketing flag, admin id,
 * email, name, managed app and write-permission flag from the reply into the editor and into
 * AppSettings. It then saves the settings, tells the app context the account changed, reapplies
 * the settings and reports the status. Any other status goes straight to the result callback,
 * which must not be null.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

import java.util.Hashtable;

class AccountLoginCallback implements ResponseCallback
{

	final AppEditor appEditor;
	final ResultCallback callback;

	AccountLoginCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(int status, Hashtable args)
	{
		if (status == 0) {
			Boolean isMarketing = (Boolean)args.get("is_marketing");
			// A missing is_marketing entry counts as false.
			AppEditor.isMarketing = isMarketing != null ? isMarketing.booleanValue() : false;
			this.appEditor.adminId = (String)args.get("admin_id");
			AppSettings.putString("ADMIN_ID", this.appEditor.adminId);
			this.appEditor.email = (String)args.get("email");
			// EMAIL is written only when the reply carries one, so a reply without it leaves the
			// stored address unchanged.
			if (this.appEditor.email != null)
				AppSettings.putString("EMAIL", this.appEditor.email);
			this.appEditor.accountName = (String)args.get("name");
			AppSettings.putString("NAME", this.appEditor.accountName);

			this.appEditor.managedApp = (BentoDictionary)args.get("managed_app");
			// Without a fb_write_granted entry the flag is stored as false.
			AppSettings.putBoolean("FB_WRITE_PERMISSIONS_GRANTED", 
					args.containsKey("fb_write_granted") ? ((Boolean)args.get("fb_write_granted")).booleanValue() : false);
					
			AppSettings.save();
			AppContext.getInstance().onAccountUpdated();
			this.appEditor.applySettings();
			this.callback.onResult(status);
		}
		else
			this.callback.onResult(status);
	}
	
}
