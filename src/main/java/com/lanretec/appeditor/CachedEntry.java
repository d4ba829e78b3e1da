package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

/**
 * A coupon or order entry kept by the session, as the server sends it:
 * {"id", "key", "revision", "title", "customer_id", "image", "photo", "status", "purchase_date",
 *  "status_date", "shipping_method", "shipping_info": {...}, "order": {...}}.
 * An entry with a shipping method is a shipped order (status 1 purchased, 2 in process, 3 sent,
 * 4 refunded); otherwise a coupon to redeem (0 requested, 3 redeemed, 4 refunded).
 * cache keeps values worked out on the device, such as the row's html.
 */
public class CachedEntry
{

	public BentoDictionary data;
	public final CachedEntry cache;

	CachedEntry(BentoDictionary data)
	{
		this.data = data;
		// The cache has its own empty dictionary. The private constructor gives it no cache, so
		// the chain stops after one level.
		this.cache = new CachedEntry();
	}

	private CachedEntry()
	{
		this.data = new BentoDictionary();
		this.cache = null;
	}

	public String getString(String key)
	{
		return this.data.getString(key);
	}

	public void putString(String key, String value)
	{
		this.data.put(key, value);
	}

	public String getId()
	{
		return this.data.getString("id");
	}

	public String getKey()
	{
		String key = this.data.getString("key");
		// Entries without a "key" fall back to "id". DataStore keys its entries table by this
		// value, so two entries with the same key replace each other.
		return key != null ? key : getId();
	}

	public int getRevision()
	{
		return this.data.getInt("revision", 0);
	}

	public String getTitle()
	{
		return this.data.getString("title");
	}

	public String getName()
	{
		String name = this.data.getString("name");
		// Falls back to "title" when there is no "name".
		return name != null ? name : getTitle();
	}

	public Object getCustomerId()
	{
		return this.data.get("customer_id");
	}

	public String getImageUrl()
	{
		return this.data.getString("image");
	}

	public String getPhotoId()
	{
		return this.data.getString("photo");
	}

	public int getStatus()
	{
		return this.data.getInt("status", 0);
	}

	public String getPurchaseDate()
	{
		return this.data.getString("purchase_date");
	}

	public String getStatusDate()
	{
		return this.data.getString("status_date");
	}

	public boolean isShipping()
	{
		// Any "shipping_method" value marks a shipped order. Without one, status values mean
		// coupon states.
		return this.data.getString("shipping_method") != null;
	}

	public String getShippingMethod()
	{
		return this.data.getString("shipping_method");
	}

	public Order getShippingInfo()
	{
		// A new Order is built on each call. Without "shipping_info" it is given null.
		return new Order((BentoDictionary)this.data.get("shipping_info"));
	}

	public Order getOrderData()
	{
		return new Order((BentoDictionary)this.data.get("order"));
	}

}
