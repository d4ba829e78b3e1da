package com.lanretec.appeditor;

/**
 * The session is cleared and the app returns to the start screen, whatever the result.
 */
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
		AppContext.ui().hideProgress();
		
		this.parent.parent.parent.screen.appModel.clearSession();
				
		AppContext.ui().resetToScreen(AppContext.START_SCREEN, null);
	}
}
