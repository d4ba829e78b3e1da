/*
 * Calls commit on the saver only for status 0; any failure leaves it uncommitted, and the editor
 * reference is stored but never read.
 */
package com.lanretec.appeditor;

/**
 * Commits the saver once the request succeeds.
 */
class ChangesSaveCallback implements ResultCallback
{
	
	final AppStateSaver saver;
	final AppEditor appEditor;
	
	ChangesSaveCallback(AppEditor appEditor, AppStateSaver saver)
	{
		this.appEditor = appEditor;
		this.saver = saver;
	}
	
	@Override
	public void onResult(int status)
	{
		if (status == 0)
			this.saver.commit();
	}

}
