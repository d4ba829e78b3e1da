/*
 * Hides the progress indicator after a language change and reopens the main screen only when the
 * result is 0.
 */
package com.lanretec.appeditor;

class LanguageResultCallback implements ResultCallback
{
	final LanguageCallback parent;
	
	LanguageResultCallback(LanguageCallback parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onResult(int result)
	{
		AppContext.getInstance().hideProgress();
		
		if (result == 0)
		{
			AppContext.getInstance().showScreen(AppContext.MAIN_SCREEN, null);
		}
	}
}
