package com.lanretec.appeditor;

/**
 * Runnable that reloads the app context when run.
 */
class PaymentScreenRefreshTask implements Runnable {

	final AppContext owner;

	PaymentScreenRefreshTask(AppContext appcontext) {
		owner = appcontext;
	}

	@Override
	public void run() {
		owner.reload();
	}
}
