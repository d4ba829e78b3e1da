package com.lanretec.appeditor;

/**
 * Shows the first screen once the saved session has been resumed (or found missing); the start
 * screen when its app is gone.
 */
class StartCallback implements ResultCallback
{

	final AppContext context;

	StartCallback(AppContext context)
	{
		this.context = context;
	}

	@Override
	public void onResult(int status)
	{
		// Only -17 leads to the start screen. Every other status, failures included, shows the
		// first screen.
		if (status == -17)
			this.context.showScreen(AppContext.START_SCREEN, null);
		else
			this.context.showFirstScreen();
	}

}
