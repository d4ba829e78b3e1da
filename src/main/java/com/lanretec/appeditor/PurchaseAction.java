package com.lanretec.appeditor;

import com.lanretec.framework.core.Params;
import com.lanretec.framework.os.impl.Dispatcher;

/**
 * Pays the order on the picked billing page; the billing sheet hides meanwhile, and PurchaseCallback
 * continues the payment when it is paid.
 */
class PurchaseAction implements Runnable
{

	final PaymentScreen owner;

	PurchaseAction(PaymentScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Progress shows right away. The hide is only posted, so the sheet goes after run returns,
		// and progress is already up.
		this.owner.context.showProgress(null);
		Dispatcher.post(new PaymentHideTask(this.owner));
		ApiClient client = new ApiClient();
		Params params = DataStore.createParams(client.getSession());
		// owner.page must be set before run; PaymentPanel sets it when a row is picked.
		params.put("order", this.owner.order.data);
		params.put("page", this.owner.page);
		client.call("purchase", params, new PurchaseCallback(this));
	}

}
