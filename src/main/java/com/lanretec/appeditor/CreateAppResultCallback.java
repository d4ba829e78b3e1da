/*
 * Completion handler for the editor's create call: it hides the progress indicator started by
 * SettingsMenuDialog and shows an error for any nonzero result.
 */
package com.lanretec.appeditor;

class CreateAppResultCallback implements ResultCallback
{
	final SettingsMenuDialog parent;
	
	CreateAppResultCallback(SettingsMenuDialog parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onResult(int result)
	{
		AppContext.getInstance().hideProgress();
		
		if (result != 0)
		{
			AppContext.getInstance().showError("!TXT_CREATE_APP_ERROR", null, null);
		}
	}
}
