/*
 * Calls showOption again with the stored form and row index, so scroll-and-retry repeats until the
 * row becomes visible.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.Callback;

// 行还不可见时，延迟后再次调用 showOption
class PaymentRetryCallback implements Callback {

	final PaymentFormScreen owner;
	final int index;

	PaymentRetryCallback(PaymentFormScreen owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onComplete(Object result) {
		owner.showOption(index);
	}
}
