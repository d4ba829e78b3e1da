package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

import java.util.Vector;

/**
 * One payment: an order is paid first on the billing page the buyer picks, then onPurchased runs.
 */
class PaymentScreen
{

	final AppContext context;
	final Order order;
	final Runnable onPurchased;
	final PaymentPanel form;
	// The key of the billing page picked.
	String page;

	PaymentScreen(AppContext context, Order order, Runnable onPurchased, Vector pages)
	{
		this.context = context;
		this.order = order;
		this.onPurchased = onPurchased;
		this.form = new PaymentPanel(this);
		// The pages go straight into the view, so the sheet lists them in this vector's order.
		this.form.content.entries = pages;
	}

	void start()
	{
		// With no order there is nothing to pay: onPurchased is posted at once and the sheet never
		// opens.
		if (this.order == null)
			Dispatcher.post(this.onPurchased);
		else
			this.form.show();
	}

	void refresh()
	{
		Dispatcher.post(new PaymentScreenRefreshTask(this.context));
	}

}
