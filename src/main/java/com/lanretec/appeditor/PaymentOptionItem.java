package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

/**
 * One choice of a payment option: {"name", "amount", "pic"}; the amount is added to the price, in
 * cents.
 */
public class PaymentOptionItem
{

	final BentoDictionary data;

	PaymentOptionItem(BentoDictionary data)
	{
		this.data = data;
	}

	public String name()
	{
		return this.data.getString("name");
	}

	public long amount()
	{
		// A missing amount adds nothing: it reads as 0 cents.
		return this.data.getLong("amount", 0);
	}

	public String picUrl()
	{
		return this.data.getString("pic");
	}

}
