package com.lanretec.appeditor;

/**
 * Ends the payment once the checkout is answered: the form closes on success when asked to.
 */
class CheckoutCallback implements ResultCallback
{

	final PaymentSubmitTask owner;

	CheckoutCallback(PaymentSubmitTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(int status)
	{
		AppContext context = this.owner.owner.screen;
		context.hideProgress();
		// Status 0 is success. Any other status shows the purchase error.
		if (status == 0) {
			// The overlay closes before the note is shown.
			if (this.owner.owner.finishOnSuccess)
				context.closeOverlay();
			context.showNote("!TXT_PAYMENT_DONE");
		}
		else
			context.showMessage("!TXT_PURCHASE_ERROR", "!TXT_OK", null, null, null);
	}

}
