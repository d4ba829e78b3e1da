package com.lanretec.appeditor;

import com.lanretec.framework.util.Callback;

// 行还不可见时，延迟后再次调用 showOption
class PaymentRetryCallback implements Callback {

	final PaymentFormScreen owner;
	final int index;

	PaymentRetryCallback(PaymentFormScreen paymentformscreen, int i) {
		owner = paymentformscreen;
		index = i;
	}

	@Override
	public void onComplete(Object result) {
		owner.showOption(index);
	}
}
