/*
 * On success, hands the caller's callback to reloadData with argument 2; on failure nothing is
 * reloaded and that callback is never called.
 */
package com.lanretec.appeditor;

/**
 * Reloads the editor data once the request succeeds.
 */
class ResumeEditorCallback implements ResultCallback
{

	final AppEditor appEditor;
	final ResultCallback callback;
	
	ResumeEditorCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}

	@Override
	public void onResult(int status)
	{
		if (status == 0)
			this.appEditor.reloadData(2, callback);
	}
	
}
