/*
 * Confirmation handler that, on button 0, removes the branch at branchIndex from the editor,
 * refreshes the branch list and logs the deletion.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.DialogListener;

class BranchDeleteDialog extends DialogListener
{
	final EditorScreen screen;
	final int branchIndex;
	
	BranchDeleteDialog(EditorScreen screen, int branchIndex)
	{
		this.screen = screen;
		this.branchIndex = branchIndex;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		if (button == 0)
		{
			this.screen.beginEdit();
			
			Integer branchId = (Integer) this.screen.branchIds.elementAt(this.branchIndex);
			
			this.screen.editor.removeBranch(branchId.intValue());
			
			// branchIds is emptied after the removal, because the removed id would otherwise still
			// sit at branchIndex.
			this.screen.branchIds.removeAllElements();
			this.screen.branchList.refresh();
						
			this.screen.editor.logEvent("branch deleted", 1);
		}
		
		return true;
	}
}
