/*
 * Runnable that closes the form of the host's screen when run.
 */
package com.lanretec.appeditor;

class PaymentCloseTask implements Runnable {

	final PaymentBody host;
	
	PaymentCloseTask(PaymentBody host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.screen.form.close();
	}
}
