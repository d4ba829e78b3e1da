/*
 * Applies the reply to account setup. On status 0 it stores the marketing flag, email, name, app
 * id and write-permission flag, then saves and reapplies the settings. It loads the app when an
 * app id came back and only refreshes the view when none did. Status -17 resets the app and
 * refreshes the view; other failures are dropped, and no result callback is involved.
 */
package com.lanretec.appeditor;

import java.util.Hashtable;

class AccountSetupCallback implements ResponseCallback
{
	
	final AppEditor appEditor;
	
	AccountSetupCallback(AppEditor appEditor)
	{
		this.appEditor = appEditor;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		if (status == 0) {
			Boolean isMarketing = (Boolean)args.get("is_marketing");
			AppEditor.isMarketing = isMarketing != null ? isMarketing.booleanValue() : false;
			this.appEditor.email = (String)args.get("email");
			if (this.appEditor.email != null)
				AppSettings.putString("EMAIL", this.appEditor.email);
			this.appEditor.accountName = (String)args.get("name");
			AppSettings.putString("NAME", this.appEditor.accountName);
			this.appEditor.appId = (String)args.get("app_id");
			
			AppSettings.putString("APP_ID", this.appEditor.appId);

			AppSettings.putBoolean("FB_WRITE_PERMISSIONS_GRANTED", 
					args.containsKey("fb_write_granted") ? ((Boolean)args.get("fb_write_granted")).booleanValue() : false);
			AppSettings.save();

			this.appEditor.applySettings();
			
			// A null app_id leaves nothing to load.
			if (this.appEditor.appId != null)
				this.appEditor.loadApp(null);
			else
				this.appEditor.refreshView();
		}
		else if (status == -17) {
			this.appEditor.resetApp();
			this.appEditor.refreshView();
		}
	}
	
}
