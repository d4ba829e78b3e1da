package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.layout.EventHandler;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutManager;

/**
 * The billing sheet a payment of an order shows over the screen: picking a page pays there
 * (PurchaseAction), close leaves the order unpaid.
 */
class PaymentPanel extends EventHandler
{

	final PaymentOptionsView content;
	LayoutListExItem list;

	PaymentPanel(PaymentScreen screen)
	{
		this.content = new PaymentOptionsView(new PaymentBody(screen));
	}

	void show()
	{
		LayoutView view = LayoutManager.getInstance().open("payment");
		view.setListener(this);
		this.list = (LayoutListExItem)view.findItem("billing");
		// defaultPhoto takes the billing list item itself before the adapter is set.
		this.content.defaultPhoto = this.list;
		this.list.setAdapter(this.content.adapter());
	}

	@Override
	public boolean onEvent(String id, int event)
	{
		// Event 4 on the list picks a row. The row index selects the page entry, so the entries
		// and the list rows must stay in the same order.
		if (event == 4 && id.equals("billing")) {
			this.content.body.screen.page = ((PageEntry)this.content.entries.elementAt(this.list.getSelectedIndex())).key();
			new PurchaseAction(this.content.body.screen).run();
			return true;
		}
		// Event 2 on the close button runs the body's close task and leaves the order unpaid.
		if (event == 2 && id.equals("billing_close")) {
			this.content.body.closeTask().run();
			return true;
		}
		return super.onEvent(id, event);
	}

	/**
	 * The sheet goes while the purchase runs, and the screen behind is brought up to date.
	 */
	void hide()
	{
		// The sheet closes first; the refresh runs later, from the dispatcher.
		close();
		Dispatcher.post(new PaymentRefreshTask(this));
	}

	void close()
	{
		LayoutManager.getInstance().close("payment");
	}

}
