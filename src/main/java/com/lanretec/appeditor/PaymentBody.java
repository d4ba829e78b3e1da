package com.lanretec.appeditor;

/**
 * The body of the payment form, tied to its payment.
 */
class PaymentBody
{

	final PaymentScreen screen;

	PaymentBody(PaymentScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Each call gives a new task tied to this body.
	 */
	Runnable closeTask()
	{
		return new PaymentCloseTask(this);
	}

}
