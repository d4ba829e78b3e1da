package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

import java.util.Vector;

/**
 * A way to pay or to receive an order: {"id", "title", "fee", "pages": [PageEntry...]}; the fee is in
 * cents, the pages are where the billing takes the payment.
 */
public class PaymentMethod
{

	/**
	 * The dictionary is kept, not copied; every getter reads it live.
	 */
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
		// A missing fee reads as 0 cents.
		return this.data.getLong("fee", 0);
	}

	public Vector pages()
	{
		Vector pages = new Vector();
		// Every call wraps the list in new PageEntry objects; each element must be a dictionary or
		// the cast throws.
		DataList list = (DataList)this.data.get("pages");
		for (int i = 0; i < list.size(); i++)
			pages.addElement(new PageEntry((BentoDictionary)list.get(i)));
		return pages;
	}

	@Override
	public String toString()
	{
		return title();
	}

}
