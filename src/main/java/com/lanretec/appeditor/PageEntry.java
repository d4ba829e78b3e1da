package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

/**
 * A page the app can show, as the server lists it: {"key", "label", "reserved"}.
 */
public class PageEntry
{

	final BentoDictionary data;

	PageEntry(BentoDictionary data)
	{
		this.data = data;
	}

	public String key()
	{
		return this.data.getString("key");
	}

	public String label()
	{
		return this.data.getString("label");
	}

	public boolean isReserved()
	{
		// A missing "reserved" counts as false.
		return this.data.getBoolean("reserved", false);
	}

}
