/*
 * Runnable that reloads the given application context when run.
 */
package com.lanretec.appeditor;

class PaymentScreenRefreshTask implements Runnable {

	final AppContext owner;

	PaymentScreenRefreshTask(AppContext owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.reload();
	}
}
