package com.lanretec.appeditor;

import com.lanretec.framework.util.DataList;

import java.util.Hashtable;

/**
 * Fills the address list with the lookup result, provided the query has not changed
 * in the meantime.
 */
class AddressSyncCallback implements ResponseCallback
{

	final AppSettingsView screen;
	final String expectedQuery;
	
	AddressSyncCallback(AppSettingsView screen, String expectedQuery)
	{
		this.screen = screen;
		this.expectedQuery = expectedQuery;
	}
	
	@Override
	public void onResponse(int status, Hashtable args)
	{
		String currentQuery = this.screen.queryEdit.getText();
		// A response for an older query is dropped, so fast typing cannot show stale addresses.
		// Two null queries count as a match.
		if (this.expectedQuery == null ? currentQuery != null : !this.expectedQuery.equals(currentQuery)) return;
		// The loading animation is stopped for every current response, failed ones too.
		this.screen.loadingAnimation.stop();
		this.screen.loadingAnimation.setVisible(false);
		this.screen.loadingAnimation.repaint();
		if (status == 0) {
			DataList addresses = (DataList)args.get("addresses");
			// On success the results are replaced, not appended, so a repeat lookup leaves no
			// duplicates.
			this.screen.results.clear();
			this.screen.results.addAll(addresses.elements());
			this.screen.resultList.refresh();
		}
		
	}
	
}
