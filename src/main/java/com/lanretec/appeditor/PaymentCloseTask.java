package com.lanretec.appeditor;

/**
 * Runnable that closes the form owning the payment body's screen.
 */
class PaymentCloseTask implements Runnable {

	final PaymentBody host;
	
	PaymentCloseTask(PaymentBody paymentbody) {
		host = paymentbody;
	}

	@Override
	public void run() {
		host.screen.form.close();
	}
}
