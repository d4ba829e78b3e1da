package com.lanretec.appeditor;

/**
 * Tells whether the coupon list shows the refunded coupons or the others.
 */
class CouponFilter
{

	/**
	 * False at first, so the list starts with the coupons that were not refunded.
	 */
	boolean refunds;

	boolean showRefunds()
	{
		return this.refunds;
	}

}
