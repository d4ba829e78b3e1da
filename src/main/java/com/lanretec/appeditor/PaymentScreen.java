package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

/**
 * One payment: the order is paid first when there is one, then onPurchased runs.
 */
class PaymentScreen
{

	final AppContext context;
	final Order order;
	final boolean finishOnSuccess;
	final Runnable onPurchased;
	final PaymentPanel form;

	PaymentScreen(AppContext context, Order order, boolean finishOnSuccess, Runnable onPurchased)
	{
		this.context = context;
		this.order = order;
		this.finishOnSuccess = finishOnSuccess;
		this.onPurchased = onPurchased;
		this.form = new PaymentPanel(this);
	}

	void start()
	{
		if (this.order == null)
			Dispatcher.post(this.onPurchased);
		else
			new PurchaseAction(this).run();
	}

	void refresh()
	{
		Dispatcher.post(new PaymentScreenRefreshTask(this.context));
	}

}
