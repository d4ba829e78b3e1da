/*
 * Acts on the owner's answer to the refund question: button 0 starts the refund through the
 * session, with a notice naming the coupon; onResult later hides the progress, then runs onDone on
 * status 0 or shows an error.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.TextUtils;
import com.lanretec.framework.ui.ActionHandler;

/**
 * Refunds the coupon once the owner confirms, then runs onDone.
 */
class RefundListener extends ActionHandler implements ResultCallback
{

	final AppContext context;
	final CachedEntry coupon;
	final Runnable onDone;

	RefundListener(AppContext context, CachedEntry coupon, Runnable onDone)
	{
		this.context = context;
		this.coupon = coupon;
		this.onDone = onDone;
	}

	@Override
	public boolean onAction(int button, Object value)
	{
		if (button == 0) {
			this.context.showProgress(null);
			this.context.session.refund(this.coupon,
					TextUtils.format("!TXT_COUPON_REFUND_NOTIF", new Object[] { this.coupon.getTitle() }), this);
		}
		// Returns true for every button, not only for 0.
		return true;
	}

	@Override
	public void onResult(int status)
	{
		this.context.hideProgress();
		if (status == 0)
			this.onDone.run();
		else
			this.context.showMessage("!TXT_COUPON_REFUND_ERROR");
	}

}
