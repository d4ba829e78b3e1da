/*
 * Listener for the subscribe popup that logs only when button 1 is pressed and always lets the
 * popup close.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.DialogListener;

class SubscribePopupCallback extends DialogListener
{
	final AccountSettingsDialog parent;
	
	SubscribePopupCallback(AccountSettingsDialog parent)
	{
		this.parent = parent;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		if (button == 1)
		{
			this.parent.parent.screen.editor.logEvent("subscribe popup canceled", 1);
		}
		
		return true;
	}
}
