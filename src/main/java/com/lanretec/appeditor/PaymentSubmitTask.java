/*
 * Checkout step run later: it shows a progress indicator, then asks the session to check out the
 * form's payment options id with the collected preference and branch values and the chosen payment
 * method, which may be null, and the result goes to a CheckoutCallback.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.PropertyMap;

class PaymentSubmitTask implements Runnable {

	final PaymentFormScreen owner;
	final int index; // 支付按钮编号
	final PaymentMethod payment; // 所选支付方式，可为空
	final PropertyMap values; // 偏好+店铺

	PaymentSubmitTask(PaymentFormScreen owner,
			int index, PaymentMethod payment, PropertyMap values) {
		this.owner = owner;
		this.index = index;
		this.payment = payment;
		this.values = values;
	}

	@Override
	public void run() {
		owner.screen.showProgress(null);
		owner.screen.session.checkout(
				owner.paymentOptions.id(), values, payment,
				new CheckoutCallback(this));
	}
}
