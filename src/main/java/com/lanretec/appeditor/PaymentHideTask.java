/*
 * Runnable that hides the host's form when run.
 */
package com.lanretec.appeditor;

class PaymentHideTask implements Runnable {

	final PaymentScreen host;
	
	PaymentHideTask(PaymentScreen host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.form.hide();
	}

}
