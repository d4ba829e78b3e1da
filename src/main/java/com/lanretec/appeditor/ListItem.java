package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

/**
 * An item of the app as the server sends it: a product, a flyer or a message to the owner.
 * {"id", "title", "text", "price" (cents), "image", "seen", "options": [PaymentOption...]}.
 */
public class ListItem
{

	public BentoDictionary data;

	ListItem(BentoDictionary data)
	{
		this.data = data;
	}

	public String getId()
	{
		return this.data.getString("id");
	}

	/**
	 * Gives the stored value as it is, while getId goes through getString.
	 */
	public Object id()
	{
		return this.data.get("id");
	}

	public String getTitle()
	{
		return this.data.getString("title");
	}

	public String getText()
	{
		return this.data.getString("text");
	}

	public String getImage()
	{
		return this.data.getString("image");
	}

	public boolean isSeen()
	{
		return this.data.getBoolean("seen", false);
	}

	public void markSeen()
	{
		this.data.put("seen", Boolean.TRUE);
	}

	/**
	 * The price in cents, 0 when the dictionary has none. For example, 1250 is 12.50.
	 */
	public long baseAmount()
	{
		return this.data.getLong("price", 0);
	}

	public int optionCount()
	{
		// An item with no options list counts as having 0 options.
		DataList options = (DataList)this.data.get("options");
		return options != null ? options.size() : 0;
	}

	/**
	 * Use an index from 0 to optionCount() - 1. Each call wraps the entry in a new PaymentOption.
	 */
	public PaymentOption option(int index)
	{
		return new PaymentOption((BentoDictionary)((DataList)this.data.get("options")).get(index));
	}

	@Override
	public String toString()
	{
		return getTitle();
	}

}
