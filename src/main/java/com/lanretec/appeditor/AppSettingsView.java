/*
 * Runs the address search dialog. show() opens the layout, puts one empty entry in results and
 * hands the widgets and timer to a ListItemActionListener. When the timer completes, onComplete
 * sends the server's "addresses" call, and AddressSyncCallback gets the query that was sent. The
 * list reads its rows from results through this adapter, and a picked address goes on to the
 * dialog listener through onAction.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.Params;
import com.lanretec.framework.os.Position;
import com.lanretec.framework.ui.ActionHandler;
import com.lanretec.framework.ui.DialogListener;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.layout.LayoutAnimationItem;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.ListAdapter;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutTextEditItem;
import com.lanretec.framework.ui.layout.ListRow;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.Callback;
import com.lanretec.framework.util.DataList;
import com.lanretec.framework.util.TaskTimer;

import java.util.Enumeration;

/**
 * The address search dialog: typed text (or the current position, from the empty first entry)
 * is looked up on the server, and the picked address goes to the listener as button 0.
 */
class AppSettingsView extends ActionHandler implements ListAdapter, Callback
{

	final AppContext context;
	final DialogListener listener;

	LayoutTextEditItem queryEdit;
	LayoutAnimationItem loadingAnimation;
	LayoutListExItem resultList;
	Results results = new Results();
	TaskTimer timer = new TaskTimer(this);
	/**
	 * A single row object is reused for every index, so each getRow call overwrites the text of
	 * the row returned before it.
	 */
	ListRow row = new ListRow(null, new String[1]);

	AppSettingsView(AppContext context, DialogListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	void show()
	{
		LayoutView view = this.context.openDialog("address_search", this.listener);
		LayoutContainerItem root = view.getRoot();
		this.queryEdit = (LayoutTextEditItem)root.findItem("text_edit");
		this.loadingAnimation = (LayoutAnimationItem)root.findItem("loading");
		this.resultList = (LayoutListExItem)root.findItem("list");
		// Seeds results so that index 0 exists before any search; it has no "address", so it is
		// shown as the current-location row.
		this.results.add(new BentoDictionary());
		this.resultList.setAdapter(this);
		view.setListener(new ListItemActionListener(this.context, this.queryEdit, this.results, this.resultList, this.timer,
				this.loadingAnimation, this));
	}

	/**
	 * The timer fired: searches the typed text, or around the position it was given.
	 */
	@Override
	public void onComplete(Object position)
	{
		ApiClient client = new ApiClient();
		Params params = DataStore.createParams(client.getSession());
		String query = this.queryEdit.getText();
		// A Position argument sends coordinates in place of the text, but the typed query is still
		// read and given to the callback.
		if (position instanceof Position) {
			params.put("latitude", Double.valueOf(((Position)position).getLatitude()));
			params.put("longitude", Double.valueOf(((Position)position).getLongitude()));
		}
		else
			params.put("query", query);
		client.call("addresses", params, new AddressSyncCallback(this, query));
	}

	/**
	 * A picked address goes to the listener.
	 */
	@Override
	public boolean onAction(int button, Object value)
	{
		return this.listener.onAction(button, value);
	}

	@Override
	public int getCount()
	{
		return this.results.size();
	}

	@Override
	public ListRow getRow(int index)
	{
		BentoDictionary address = (BentoDictionary)this.results.get(index);
		// Any entry without an "address" key shows the current-location text in place of an
		// address.
		this.row.texts[0] = address.has("address") ? address.getString("address") : "!TXT_CURRENT_LOCATION";
		return this.row;
	}

	/**
	 * The addresses found.
	 */
	static class Results extends DataList
	{
		/**
		 * Appends every remaining element in enumeration order, which uses up the enumeration.
		 */
		void addAll(Enumeration addresses)
		{
			while (addresses.hasMoreElements())
				add(addresses.nextElement());
		}
	}

}
