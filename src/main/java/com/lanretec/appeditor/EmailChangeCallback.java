/*
 * Handles the email input popup: on button 0 the entered text, passed as data, goes to the
 * editor's changeEmail, with progress shown until EmailChangeResultCallback hides it.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.DialogListener;

class EmailChangeCallback extends DialogListener
{
	final AccountSettingsDialog parent;
	
	EmailChangeCallback(AccountSettingsDialog parent)
	{
		this.parent = parent;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		if (button == 0)
		{
			String email = (String) data;
			
			AppContext.getInstance().showProgress(null);
			
			this.parent.parent.screen.editor.changeEmail(email, new EmailChangeResultCallback(this));
		}
		
		return true;
	}
}
