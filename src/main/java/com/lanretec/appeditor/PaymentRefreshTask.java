/*
 * Runnable that refreshes the screen reached through the host's content body.
 */
package com.lanretec.appeditor;

class PaymentRefreshTask implements Runnable {

	final PaymentPanel host;
	
	PaymentRefreshTask(PaymentPanel host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.content.body.screen.refresh();
	}
}
