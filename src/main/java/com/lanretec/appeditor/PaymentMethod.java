package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

/**
 * A way to pay or to receive an order: {"id", "title", "fee"}; the fee is in cents.
 */
public class PaymentMethod
{

	final BentoDictionary data;

	PaymentMethod(BentoDictionary data)
	{
		this.data = data;
	}

	public String title()
	{
		return this.data.getString("title");
	}

	public long fee()
	{
		return this.data.getLong("fee", 0);
	}

	@Override
	public String toString()
	{
		return title();
	}

}
