package com.lanretec.appeditor;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.core.Params;
import com.lanretec.framework.os.impl.Logger;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutTextItem;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * The data the session keeps for its screens: the ids it signs its requests with, the chats and
 * their messages, the users met in them and the cached coupon and order entries.
 * AppEditor is the one DataStore.
 */
public abstract class DataStore
{

	final ApiClient client = new ApiClient();

	public String adminId;
	public String appId;
	public String custId;

	/** Cached coupon and order entries (CachedEntry) by key. */
	public Hashtable entries = new Hashtable();
	/** Users met in chats (BentoDictionary with "name" and "photo") by id. */
	final Hashtable users = new Hashtable();

	Vector publicMessages = new Vector();
	Vector privateMessages = new Vector();
	String privateChatId;
	ChatListener chatListener;
	boolean reviewMode;
	/** The next look for new messages of the open chat, and the title waiting for its user's name. */
	Object pollTask;
	LayoutTextItem nameItem;

	public static Params createParams(Object session)
	{
		Params params = new Params();
		// A session that is not a Map adds nothing, so the params start empty.
		if (session instanceof Map)
			params.putAll((Map)session);
		return params;
	}

	Params createParams()
	{
		return createParams(this.client.getSession());
	}

	public abstract AppModel getBranches();

	public boolean isAdmin()
	{
		return this.adminId != null;
	}

	/**
	 * The id this user signs messages with: the owner's admin id, else the customer's id.
	 */
	public String getUserId()
	{
		return this.adminId != null ? this.adminId : this.custId;
	}

	public void logEvent(String name, int count)
	{
		Logger.get().log("event: " + name + " (" + count + ")");
	}

	public void enterReviewMode()
	{
		this.reviewMode = true;
	}

	public Vector openPublicChat(ChatListener listener)
	{
		this.chatListener = listener;
		// A null privateChatId marks the public chat as the open one. ChatReply drops messages for
		// any other chat.
		this.privateChatId = null;
		loadChat(null);
		return this.publicMessages;
	}

	public Vector openPrivateChat(String chatId, ChatListener listener)
	{
		this.chatListener = listener;
		this.privateChatId = chatId;
		// A new vector for each private chat, so the vector from a previous chat keeps its
		// messages.
		this.privateMessages = new Vector();
		loadChat(chatId);
		return this.privateMessages;
	}

	public void closePublicChat()
	{
		this.chatListener = null;
		// Cancelling the pending poll stops the 5 s reloads. The null listener stops a reply from
		// posting a new one.
		Dispatcher.cancel(this.pollTask);
	}

	public void closePrivateChat()
	{
		this.chatListener = null;
		Dispatcher.cancel(this.pollTask);
		this.privateChatId = null;
	}

	public Vector getPublicMessages()
	{
		return this.publicMessages;
	}

	public Vector getPrivateMessages()
	{
		return this.privateMessages;
	}

	void loadChat(String chatId)
	{
		loadChat(chatId, false);
	}

	/**
	 * Loads a chat's messages; a poll only hands the open chat the ones it does not have yet.
	 */
	void loadChat(String chatId, boolean poll)
	{
		Params params = createParams();
		params.put("chat_id", chatId);
		this.client.call("chat_load", params, new ChatReply(chatId, poll));
	}

	public PendingChange createMessage(String chatId, String text)
	{
		BentoDictionary data = new BentoDictionary();
		// A local id until MessageReply sets the server's id. Two messages made in the same
		// millisecond get the same id.
		data.put("id", "local" + System.currentTimeMillis());
		data.put("chat_id", chatId);
		data.put("sender", getUserId());
		data.put("text", text);
		data.put("time", Long.valueOf(System.currentTimeMillis()));
		return new PendingChange(this, data);
	}

	public void sendMessage(PendingChange message, ResultCallback callback)
	{
		Params params = createParams();
		params.put("chat_id", message.getChatId());
		params.put("text", message.getText());
		params.put("review", Boolean.valueOf(this.reviewMode));
		this.client.call("message_send", params, new MessageReply(message, callback));
	}

	void deleteMessage(PendingChange message)
	{
		Params params = createParams();
		params.put("id", message.getId());
		this.client.call("message_delete", params, null);
	}

	public String getSenderName(String senderId, LayoutListExItem list, int index)
	{
		BentoDictionary user = (BentoDictionary)this.users.get(senderId != null ? senderId : "");
		if (user != null && user.getString("name") != null)
			return user.getString("name");
		// Falls back to the raw id when the user or their name is unknown.
		return senderId;
	}

	public String getSenderImage(String senderId, LayoutListExItem list, int index)
	{
		BentoDictionary user = (BentoDictionary)this.users.get(senderId != null ? senderId : "");
		return user != null ? user.getString("photo") : null;
	}

	public String getCustomerName(Object customerId, ResultCallback callback)
	{
		return getSenderName(customerId != null ? customerId.toString() : null, null, 0);
	}

	public CachedEntry getCoupon(String id)
	{
		return id != null ? (CachedEntry)this.entries.get(id) : null;
	}

	void storeEntries(DataList list)
	{
		// No list means nothing is stored.
		if (list == null)
			return;
		Enumeration items = list.elements();
		while (items.hasMoreElements()) {
			CachedEntry entry = new CachedEntry((BentoDictionary)items.nextElement());
			// An entry with the same key replaces the older one.
			this.entries.put(entry.getKey(), entry);
		}
	}

	public void acceptRedeem(CachedEntry coupon, String message, ResultCallback callback)
	{
		Params params = createParams();
		params.put("coupon_id", coupon.getId());
		params.put("message", message);
		this.client.call("coupon_accept", params, new EntryReply(callback));
	}

	public void rejectRedeem(PendingChange request, String message, ResultCallback callback)
	{
		Params params = createParams();
		params.put("coupon_id", request.getCouponId());
		params.put("message", message);
		this.client.call("coupon_reject", params, new EntryReply(callback));
	}

	public void setShippingStatus(CachedEntry order, int status, String message, ResultCallback callback)
	{
		Params params = createParams();
		params.put("coupon_id", order.getId());
		params.put("status", Integer.valueOf(status));
		params.put("message", message);
		this.client.call("coupon_shipping_set", params, new EntryReply(callback));
	}

	public void refund(CachedEntry coupon, String message, ResultCallback callback)
	{
		Params params = createParams();
		params.put("coupon_id", coupon.getId());
		params.put("message", message);
		this.client.call("coupon_refund", params, new EntryReply(callback));
	}

	public void updateUnreadCount(ResultCallback callback)
	{
		this.client.call("unread_count", createParams(), callback);
	}

	/**
	 * Keeps the messages and users of a loaded chat and tells the open chat, then looks again in
	 * 5 s while it is open.
	 */
	class ChatReply implements ResponseCallback, Runnable
	{

		final String chatId;
		final boolean poll;

		ChatReply(String chatId, boolean poll)
		{
			this.chatId = chatId;
			this.poll = poll;
		}

		@Override
		public void run()
		{
			// Polls only while some chat is open.
			if (chatListener != null)
				loadChat(this.chatId, true);
		}

		@Override
		public void onResponse(int status, Hashtable args)
		{
			if (status != 0)
				return;
			BentoDictionary chatUsers = (BentoDictionary)args.get("users");
			// Users are only ever added. A later reply overwrites a user with the same id.
			if (chatUsers != null)
				users.putAll(chatUsers);
			if (nameItem != null && this.chatId != null)
				nameItem.setText(getSenderName(this.chatId, null, 0));
			storeEntries((DataList)args.get("coupons"));
			Vector messages = this.chatId == null ? publicMessages : privateMessages;
			// Users and coupons are kept even when the reply is for a chat that is no longer open,
			// but its messages are dropped.
			if (!java.util.Objects.equals(this.chatId, privateChatId))
				return;
			Vector received = new Vector();
			DataList list = (DataList)args.get("messages");
			if (list != null) {
				Enumeration items = list.elements();
				while (items.hasMoreElements()) {
					PendingChange message = new PendingChange(DataStore.this, (BentoDictionary)items.nextElement());
					// A poll keeps only messages whose id is not already in the list. A full load
					// keeps all of them.
					if (!this.poll || !hasMessage(messages, message.getId()))
						received.addElement(message);
				}
			}
			if (!this.poll) {
				// Replaced in place, so the vector the open method returned stays the one the chat
				// shows.
				messages.removeAllElements();
				messages.addAll(received);
			}
			if (chatListener != null) {
				if (!this.poll)
					chatListener.onMessagesReloaded();
				else if (received.size() > 0)
					chatListener.onMessagesReceived(received);
				// Cancel first, so only one poll is ever pending.
				Dispatcher.cancel(pollTask);
				pollTask = Dispatcher.postDelayed(this, 5000L);
			}
		}

	}

	static boolean hasMessage(Vector messages, String id)
	{
		// id must not be null, or equals throws.
		for (int i = 0; i < messages.size(); i++)
			if (id.equals(((PendingChange)messages.elementAt(i)).getId()))
				return true;
		return false;
	}

	/**
	 * Gives a sent message the id the server made and reports the status.
	 */
	class MessageReply implements ResponseCallback
	{

		final PendingChange message;
		final ResultCallback callback;

		MessageReply(PendingChange message, ResultCallback callback)
		{
			this.message = message;
			this.callback = callback;
		}

		@Override
		public void onResponse(int status, Hashtable args)
		{
			// The local id is replaced only on success and only when the reply has an id.
			if (status == 0 && args.get("id") != null)
				this.message.data.put("id", args.get("id"));
			if (this.callback != null)
				this.callback.onResult(status);
		}

	}

	/**
	 * Keeps the changed coupon, or the coupons listed as entries, that the server returns and reports
	 * the status.
	 */
	class EntryReply implements ResponseCallback
	{

		final ResultCallback callback;

		EntryReply(ResultCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public void onResponse(int status, Hashtable args)
		{
			// A returned "coupon" replaces the cached entry with the same key. On failure nothing
			// is stored.
			if (status == 0 && args.get("coupon") != null) {
				CachedEntry entry = new CachedEntry((BentoDictionary)args.get("coupon"));
				entries.put(entry.getKey(), entry);
			}
			if (status == 0)
				storeEntries((DataList)args.get("entries"));
			if (this.callback != null)
				this.callback.onResult(status);
		}

	}

}
