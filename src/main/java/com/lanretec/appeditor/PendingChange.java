package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

/**
 * A change someone made that the session keeps: a chat message or an entry of the changes list.
 * {"id", "key" (the cached entry it concerns), "revision" (of that entry when the change was made),
 *  "chat_id", "sender", "title", "text", "time" (ms), "coupon_id"}.
 */
public class PendingChange
{

	final DataStore store;
	public final BentoDictionary data;
	/**
	 * Public and writable; it is not kept in step with data.
	 */
	public int revision;

	PendingChange(DataStore store, BentoDictionary data)
	{
		this.store = store;
		this.data = data;
		// Copied once at construction, and a missing revision reads as 0. Later edits to data's
		// "revision" do not reach this field.
		this.revision = data.getInt("revision", 0);
	}

	public String getId()
	{
		return this.data.getString("id");
	}

	public String getKey()
	{
		return this.data.getString("key");
	}

	public String getChatId()
	{
		return this.data.getString("chat_id");
	}

	public String getSender()
	{
		return this.data.getString("sender");
	}

	public String getTitle()
	{
		return this.data.getString("title");
	}

	public String getText()
	{
		return this.data.getString("text");
	}

	public long getTime()
	{
		// Milliseconds; a missing time reads as 0.
		return this.data.getLong("time", 0);
	}

	public String getCouponId()
	{
		return this.data.getString("coupon_id");
	}

	public void delete()
	{
		// The store does the removal; this object keeps no list of its own.
		this.store.deleteMessage(this);
	}

}
