package com.lanretec.appeditor;

/**
 * Shows the first screen once the saved session has been resumed (or found missing).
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
		this.context.showFirstScreen();
	}

}
