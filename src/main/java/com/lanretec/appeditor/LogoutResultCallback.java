/*
 * Finishes logout whatever the result: hides progress, clears the editor's session and resets
 * navigation to the start screen.
 */
package com.lanretec.appeditor;

class LogoutResultCallback implements ResultCallback
{
	final LogoutCallback parent;
	
	LogoutResultCallback(LogoutCallback parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onResult(int result)
	{
		AppContext.getInstance().hideProgress();
		
		this.parent.parent.parent.screen.editor.clearSession();
				
		AppContext.getInstance().resetToScreen(AppContext.START_SCREEN, null);
	}
}
