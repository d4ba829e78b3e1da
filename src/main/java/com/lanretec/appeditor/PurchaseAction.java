package com.lanretec.appeditor;

import com.lanretec.framework.core.Params;

/**
 * Pays the order through the billing; PurchaseCallback continues the payment when it is paid.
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
		this.owner.context.showProgress(null);
		ApiClient client = new ApiClient();
		Params params = DataStore.createParams(client.getSession());
		params.put("order", String.valueOf(this.owner.order));
		client.call("purchase", params, new PurchaseCallback(this));
	}

}
