/*
 * On status 0, calls reloadData(2, callback); any other status is dropped, so the callback never
 * hears about the failure.
 */
package com.lanretec.appeditor;

class ReopenAppCallback implements ResultCallback
{

	final AppEditor appEditor;
	final ResultCallback callback;
	
	ReopenAppCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}

	@Override
	public void onResult(int status)
	{
		if (status == 0) {
			this.appEditor.reloadData(2, this.callback);
		}
	}

}
