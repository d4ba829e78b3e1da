/*
 * Object callback that ignores its argument and resyncs the editor with no result callback.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.ObjectCallback;

class AppEditorCallback implements ObjectCallback
{
	
	final AppEditor appEditor;
	
	AppEditorCallback(AppEditor appEditor)
	{
		this.appEditor = appEditor;
	}
	
	@Override
	public void invoke(Object context)
	{
		this.appEditor.resync(null);
	}
	
}
