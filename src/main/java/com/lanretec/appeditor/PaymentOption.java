/*
 * Reads one payment option of an item from its server dictionary: its title, whether several
 * choices may be picked, and its choices, each wrapped afresh as a PaymentOptionItem on every item
 * call.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

/**
 * An option of an item to pay for: {"title", "multiple", "items": [PaymentOptionItem...]}.
 */
public class PaymentOption
{

	final BentoDictionary data;

	PaymentOption(BentoDictionary data)
	{
		this.data = data;
	}

	public String title()
	{
		return this.data.getString("title");
	}

	public boolean isMultiple()
	{
		return this.data.getBoolean("multiple", false);
	}

	public int count()
	{
		DataList items = (DataList)this.data.get("items");
		// A missing items list counts as zero choices.
		return items != null ? items.size() : 0;
	}

	public PaymentOptionItem item(int index)
	{
		return new PaymentOptionItem((BentoDictionary)((DataList)this.data.get("items")).get(index));
	}

}
