/*
 * On success, clears the marketing-dummy flag and rebuilds both page lists from the reply. Each
 * PageEntry goes to reservedPages when isReserved is true and to pages otherwise, in reply order.
 * The callback always receives the status and must not be null.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

import java.util.Enumeration;
import java.util.Hashtable;

class NonMarketingPagesCallback implements ResponseCallback
{

	final AppEditor appEditor;
	final ResultCallback callback;

	NonMarketingPagesCallback(AppEditor appEditor, ResultCallback callback)
	{
		this.appEditor = appEditor;
		this.callback = callback;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		// On failure, both lists keep their old contents.
		if (status == 0) {
			AppSettings.putBoolean("IS_APP_MARKETING_DUMMY", false);
			this.appEditor.reservedPages.removeAllElements();
			this.appEditor.pages.removeAllElements();
			DataList pages = (DataList)args.get("pages");
			Enumeration pageEnum = pages.elements();
			while (pageEnum.hasMoreElements()) {
				PageEntry page = new PageEntry((BentoDictionary)pageEnum.nextElement());
				if (page.isReserved())
					this.appEditor.reservedPages.addElement(page);
				else
					this.appEditor.pages.addElement(page);
			}
		}
		this.callback.onResult(status);
	}
	
}
