package com.lanretec.appeditor;

/**
 * Deferred runnable that reports a failure (-1) to the given callback.
 */
class DeferredResultCallback implements Runnable
{

	final AppEditor appEditor;
	final ResultCallback callback;

	DeferredResultCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		// Always reports -1, whatever the editor's state, so the caller takes its failure path.
		this.callback.onResult(-1);
	}
	
}
