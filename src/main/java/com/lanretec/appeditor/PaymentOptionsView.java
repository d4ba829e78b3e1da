package com.lanretec.appeditor;

import java.util.Vector;

/**
 * The pages a payment can be made on, listed with their pictures.
 */
class PaymentOptionsView
{

	final PaymentBody body;
	/**
	 * Set by PaymentScreen; a picked row's index looks up its page here.
	 */
	Vector entries;
	Object defaultPhoto;

	PaymentOptionsView(PaymentBody body)
	{
		this.body = body;
	}

	PaymentOptionsAdapter adapter()
	{
		return new PaymentOptionsAdapter(this);
	}

}
