package com.lanretec.appeditor;

import com.lanretec.framework.core.DataMap;
import com.lanretec.framework.ui.DialogListener;
import com.lanretec.framework.ui.LayoutOwner;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutTextEditItem;
import com.lanretec.framework.ui.layout.LayoutTextItem;

/**
 * A form over the screen with a title, a title field and a text field: "positive" gives the
 * values (with the form's action) to the listener as button 0, "negative" closes it as button 1,
 * "promote" gives the item shown as button 2.
 */
abstract class FormDialog implements LayoutOwner
{

	final AppContext context;
	final String layoutName;

	private String title;
	private ListItem item;
	private DialogListener listener;
	private LayoutView view;

	FormDialog(AppContext context, String layoutName, int kind)
	{
		this.context = context;
		this.layoutName = layoutName;
	}

	/**
	 * The action the form's values are sent for.
	 */
	protected abstract String getActionName();

	void setup(String title, ListItem item, DialogListener listener)
	{
		this.title = title;
		this.item = item;
		this.listener = listener;
	}

	/**
	 * Opens the form; the listener hears of it when it is done.
	 */
	boolean showModal()
	{
		// The view must be set before onLayoutCreated runs, because it reads the root from it.
		this.view = this.context.openDialog(this.layoutName, this.listener);
		// The form takes its own layout events, and the listener given to openDialog hears when it
		// is done.
		this.view.setListener(this);
		onLayoutCreated();
		return true;
	}

	@Override
	public void onLayoutCreated()
	{
		LayoutContainerItem root = this.view.getRoot();
		((LayoutTextItem)root.findItem("dialog_title")).setText(this.title);
		// With no item, the fields keep what the layout gives them.
		if (this.item != null) {
			((LayoutTextEditItem)root.findItem("title_text")).setText(this.item.getTitle());
			((LayoutTextEditItem)root.findItem("text_text")).setText(this.item.getText());
		}
	}

	@Override
	public boolean onLayoutEvent(String id, int type)
	{
		// Only event type 2 is handled. Other types return false and are left to the caller.
		if (type != 2)
			return false;
		if (id.equals("positive")) {
			LayoutContainerItem root = this.view.getRoot();
			DataMap values = new DataMap();
			values.put("action", getActionName());
			// "id" is put only when an item was set up.
			if (this.item != null)
				values.put("id", this.item.getId());
			values.put("title", ((LayoutTextEditItem)root.findItem("title_text")).getText());
			values.put("text", ((LayoutTextEditItem)root.findItem("text_text")).getText());
			// With no listener the form closes at once. Otherwise it stays open when the listener
			// returns false.
			if (this.listener == null || this.listener.onAction(0, values))
				this.context.closeDialog(true);
			return true;
		}
		// With no item, "promote" falls through and ends up returning false.
		if (id.equals("promote") && this.item != null) {
			if (this.listener.onAction(2, this.item))
				this.context.closeDialog(true);
			return true;
		}
		if (id.equals("negative")) {
			this.context.closeDialog(false);
			return true;
		}
		return false;
	}

}
