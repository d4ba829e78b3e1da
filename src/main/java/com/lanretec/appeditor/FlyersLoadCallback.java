/*
 * Stores a successful flyers reply in the editor's flyer cache and id list and as the FLYERS
 * section, then reports the status to the optional callback. The view is refreshed after every
 * reply, failures included, and only once the callback has run.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.DataList;

import java.util.Hashtable;

class FlyersLoadCallback implements ResponseCallback
{
	
	final AppEditor appEditor;
	final ResultCallback callback;

	FlyersLoadCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		if (status == 0) {
			DataList flyersSection = (DataList)args.get("flyers");
			this.appEditor.storeCollection(this.appEditor.flyerCache, this.appEditor.flyerIds, flyersSection);
			this.appEditor.storeSection("FLYERS", flyersSection);
		}
		if (this.callback != null)
			this.callback.onResult(status);
		this.appEditor.refreshView();
	}
	
}
