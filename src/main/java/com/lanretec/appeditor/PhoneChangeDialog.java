/*
 * Confirmation handler that stores an entered phone number on a Branch, refreshes the branch list
 * and logs the change.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.DialogListener;

class PhoneChangeDialog extends DialogListener
{
	final EditorScreen screen;
	final Branch phoneSink;
	
	PhoneChangeDialog(EditorScreen screen, Branch phoneSink)
	{
		this.screen = screen;
		this.phoneSink = phoneSink;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		if (button == 0)
		{
			this.screen.beginEdit();
			
			String phone = (String) data;
			
			// An empty entry becomes null, so both a cleared field and no input reach setPhone as
			// null.
			if (phone != null && phone.length() == 0)
			{
				phone = null;
			}
			
			this.phoneSink.setPhone(phone);
			
			this.screen.branchList.refresh();
			
			this.screen.editor.logEvent("phone changed", 1);
		}
		

		return true;
	}
}
