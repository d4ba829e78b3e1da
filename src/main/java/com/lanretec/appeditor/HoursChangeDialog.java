/*
 * Confirmation handler that, on button 0, stores the prepared hours on the given Branch, refreshes
 * the branch list and logs the change.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.DialogListener;

import java.util.Vector;

class HoursChangeDialog extends DialogListener
{
	final EditorScreen screen;
	final Branch hoursSink;
	final Vector hours;
	
	HoursChangeDialog(EditorScreen screen, Branch hoursSink, Vector hours)
	{
		this.screen = screen;
		this.hoursSink = hoursSink;
		this.hours = hours;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		if (button == 0)
		{
			// beginEdit is called before any change is applied, as in the other edit dialogs.
			this.screen.beginEdit();
			
			this.hoursSink.setHours(this.hours);
			
			this.screen.branchList.refresh();
			
			this.screen.editor.logEvent("hours changed", 1);
		}
		

		return true;
	}
}
