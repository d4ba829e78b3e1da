/*
 * Confirmation handler that replaces the editor's about entry with the title and URL held in
 * aboutFields, then refreshes the branch list and logs the change.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.DataList;
import com.lanretec.framework.core.DataMap;
import com.lanretec.framework.ui.DialogListener;

class AboutTextDialog extends DialogListener
{
	final EditorScreen screen;
	final String[] aboutFields;
	final DataMap aboutData;
	
	AboutTextDialog(EditorScreen screen, String[] aboutFields, DataMap aboutData)
	{
		this.screen = screen;
		this.aboutFields = aboutFields;
		this.aboutData = aboutData;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		if (button == 0)
		{
			this.screen.beginEdit();
			
			DataList about = new DataList();
			
			// A blank URL leaves the list empty, so setAbout gets an empty list; a blank title is
			// stored as null rather than as an empty string.
			if (this.aboutFields[1] != null && this.aboutFields[1].length() > 0)
			{
				String title = (this.aboutFields[0] != null && this.aboutFields[0].length() > 0) ? this.aboutFields[0] : null;
				
				this.aboutData.put("title", title);
				this.aboutData.put("url", this.aboutFields[1]);
				this.aboutData.put("icon", "\uf07a");
				
				about.add(this.aboutData);
			}
			
			this.screen.editor.setAbout(about);
			
			this.screen.branchList.refresh();
			
			this.screen.editor.logEvent("about text changed", 1);
		}
		

		return true;
	}
}
