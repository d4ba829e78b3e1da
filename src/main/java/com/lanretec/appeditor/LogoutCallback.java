/*
 * Handles the logout question: on button 0 it logs the tap, shows progress and calls the editor's
 * logout with LogoutResultCallback to finish.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.DialogListener;

class LogoutCallback extends DialogListener
{
	final AccountSettingsDialog parent;
	
	LogoutCallback(AccountSettingsDialog parent)
	{
		this.parent = parent;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		if (button == 0)
		{
			this.parent.parent.screen.editor.logEvent("logout tapped", 1);
			
			AppContext.getInstance().showProgress(null);
			
			this.parent.parent.screen.editor.logout(new LogoutResultCallback(this));
		}
		
		return true;
	}
}
