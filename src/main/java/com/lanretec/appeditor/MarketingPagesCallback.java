/*
 * On success, sets IS_APP_MARKETING_DUMMY and replaces the editor's page list with one PageEntry
 * for each dictionary in the reply's pages list, keeping the reply's order. Reserved pages are not
 * touched, and on failure both the pages and the flag stay as they were. The callback always
 * receives the status.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

import java.util.Enumeration;
import java.util.Hashtable;

class MarketingPagesCallback implements ResponseCallback
{
	
	final AppEditor appEditor;
	final ResultCallback callback;

	MarketingPagesCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		if (status == 0) {
			AppSettings.putBoolean("IS_APP_MARKETING_DUMMY", true);
			this.appEditor.pages.removeAllElements();
			DataList pages = (DataList)args.get("pages");
			Enumeration pageEnum = pages.elements();
			while (pageEnum.hasMoreElements()) {
				PageEntry page = new PageEntry((BentoDictionary)pageEnum.nextElement());
				this.appEditor.pages.addElement(page);
			}
		}
		this.callback.onResult(status);
	}
	
}
