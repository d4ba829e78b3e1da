/*
 * Hides the progress box whatever the status is; the controller is stored but never read.
 */
package com.lanretec.appeditor;

/**
 * Simply dismisses the progress box.
 */
class ProgressDismissCallback implements ResultCallback
{

	final ChatController controller;
	
	ProgressDismissCallback(ChatController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onResult(int status)
	{
		AppContext.getInstance().hideProgress();
	}
	
}
