package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

/**
 * An order's details: the buyer's shipping details ("address", "email", "phone", "remarks") and
 * what was ordered ("preferences", "branch_id").
 */
public class Order
{

	public final BentoDictionary data;

	Order(BentoDictionary data)
	{
		// A null map becomes an empty one, so the getters never work on null.
		this.data = data != null ? data : new BentoDictionary();
	}

	public String getString(String key)
	{
		return this.data.getString(key);
	}

	/**
	 * Returned untyped, as stored. The caller casts it.
	 */
	public Object getArray(String key)
	{
		return this.data.get(key);
	}

	public String getAddress()
	{
		return this.data.getString("address");
	}

	public String getEmail()
	{
		return this.data.getString("email");
	}

	public String getPhone()
	{
		return this.data.getString("phone");
	}

	public String getRemarks()
	{
		return this.data.getString("remarks");
	}

}
