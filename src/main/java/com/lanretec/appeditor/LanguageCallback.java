/*
 * Handles the two-row language picker. Button 0 picks the first code in LANGUAGE_CODES and button
 * 1 picks the parent's currentLanguage, and the check mark text moves to the chosen row.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.DialogListener;
import com.lanretec.framework.ui.layout.LayoutRow;

class LanguageCallback extends DialogListener
{
	final SettingsMenuDialog parent;
	final LayoutRow englishRow;
	final LayoutRow otherRow;
	
	LanguageCallback(SettingsMenuDialog parent, LayoutRow englishRow, LayoutRow otherRow)
	{
		this.parent = parent;
		this.englishRow = englishRow;
		this.otherRow = otherRow;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		boolean closeDialog = true;
		
		String previousLanguage = this.parent.screen.editor.getLanguage();
		String newLanguage = previousLanguage;
		
		if (button == 0)
		{
			newLanguage = AppEditor.LANGUAGE_CODES[0];
			this.englishRow.texts[1] = "\uf00c";
			this.otherRow.texts[1] = "";
		}
		else if (button == 1)
		{
			newLanguage = this.parent.currentLanguage;
			this.englishRow.texts[1] = "";
			this.otherRow.texts[1] = "\uf00c";
		}
		
		// When the choice differs from the editor's language, the dialog stays open, progress
		// shows and changeLanguage runs; choosing the current language just closes the dialog.
		if (!this.parent.screen.editor.getLanguage().equals(newLanguage))
		{
			closeDialog = false;
			
			AppContext.getInstance().showProgress(null);
			
			this.parent.screen.editor.changeLanguage(newLanguage, new LanguageResultCallback(this));
		}
		
		return closeDialog;
	}
}
