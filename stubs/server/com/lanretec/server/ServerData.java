// Stand-in for the app's backend server: the data it keeps in memory and the operations on it
// (the protocol is described in StubServer).
package com.lanretec.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class ServerData
{

	static final long CLOCK_START = 1704067200000L;

	/** Accounts by admin id, and admin ids by email. */
	final Map<String, JSONObject> accounts = new HashMap<>();
	final Map<String, String> accountsByEmail = new HashMap<>();
	/** Apps, their flyers and their chats by app id. */
	final Map<String, JSONObject> apps = new HashMap<>();
	final Map<String, JSONArray> flyers = new HashMap<>();
	final Map<String, JSONObject> chats = new HashMap<>();
	/** Customers (id, name, email, app_id) by customer id. */
	final Map<String, JSONObject> customers = new HashMap<>();
	/** Push addresses and notification states by user id. */
	final Map<String, String> pushAddresses = new HashMap<>();
	final Map<String, Boolean> notifStates = new HashMap<>();
	final Map<String, Boolean> blocked = new HashMap<>();
	final Map<String, String> contents = new HashMap<>();
	/** Paid orders (the buyer's shipping details) by order id. */
	final Map<String, Object> orders = new HashMap<>();
	static final String CONTACT_URL = "https://shop.example/contact";
	static final String[] COUNTRIES = { "Australia", "Canada", "France", "Germany", "India", "Ireland", "Israel",
			"Italy", "New Zealand", "Spain", "United Kingdom", "United States" };
	boolean paid;
	int sequence;
	long clock = CLOCK_START;

	synchronized String content(String name)
	{
		return this.contents.get(name);
	}

	static JSONObject reply(int status, JSONObject args)
	{
		return new JSONObject().put("status", status).put("args", args != null ? args : new JSONObject());
	}

	static JSONObject done()
	{
		return reply(0, new JSONObject());
	}

	String nextId(String prefix)
	{
		this.sequence++;
		return prefix + this.sequence;
	}

	long tick()
	{
		this.clock += 60000L;
		return this.clock;
	}

	static String date(long time)
	{
		java.time.LocalDateTime when = java.time.LocalDateTime.ofEpochSecond(time / 1000, 0, java.time.ZoneOffset.UTC);
		return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d", when.getYear(), when.getMonthValue(),
				when.getDayOfMonth(), when.getHour(), when.getMinute());
	}

	static String text(JSONObject params, String key)
	{
		Object value = params.opt(key);
		return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
	}

	String userOf(JSONObject params)
	{
		String admin = text(params, "admin_id");
		return admin != null ? admin : text(params, "cust_id");
	}

	JSONObject accountOf(JSONObject params)
	{
		String admin = text(params, "admin_id");
		return admin != null ? this.accounts.get(admin) : null;
	}

	JSONObject appOf(JSONObject params)
	{
		String appId = text(params, "app_id");
		if (appId == null) {
			JSONObject account = accountOf(params);
			if (account != null)
				appId = text(account, "app_id");
		}
		return appId != null ? this.apps.get(appId) : null;
	}

	/**
	 * The app the params name; a gone one ends the operation with -17 (AppGone, answered by the server).
	 */
	JSONObject app(JSONObject params)
	{
		JSONObject app = appOf(params);
		if (app == null)
			throw new AppGone();
		return app;
	}

	static class AppGone extends RuntimeException
	{
	}

	synchronized JSONObject operate(String name, JSONObject params)
	{
		switch (name) {
			case "account_login": return accountLogin(params);
			case "account_get": return accountGet(params);
			case "account_logout":
			case "fb_answer": return done();
			case "session_resume": return sessionResume(params);
			case "email_save": return emailSave(params);
			case "withdrawal_save": return withdrawalSave(params);
			case "language_save": return setting(params, "language", text(params, "language"));
			case "fb_polling_set": return setting(params, "fb_polling", params.optBoolean("enabled") ? "1" : "0");
			case "customer_login": return customerLogin(params);
			case "app_id_save": return appIdSave(params);
			case "app_load": return appLoad(params);
			case "app_save":
			case "changes_save": return appSave(params);
			case "changes_sync": return changesSync(params);
			case "app_create": return appCreate(params);
			case "app_reopen": return appReopen(params);
			case "app_delete": return appDelete(params);
			case "app_publish": return appPublish(params);
			case "addresses": return addresses(params);
			case "settings_load": return settingsLoad(params);
			case "flyers_load": return flyersLoad(params);
			case "flyer_promote": return flyerPromote(params);
			case "flyer_update": return flyerUpdate(params);
			case "pages_load": return pagesLoad(params);
			case "item_seen": return itemSeen(params);
			case "subscription_load": return reply(0, new JSONObject().put("paid", this.paid));
			case "promo_apply": return done();
			case "checkout": return checkout(params);
			case "purchase": return purchase(params);
			case "countries_load": return reply(0, new JSONObject().put("countries", new JSONArray(COUNTRIES)));
			case "billing_set": this.paid = params.optBoolean("paid"); return done();
			case "marketing_set": return accountValue(params, "is_marketing", params.optBoolean("is_marketing"));
			case "chat_load": return chatLoad(params);
			case "message_send": return messageSend(params);
			case "message_delete": return messageDelete(params);
			case "chats_load": return chatsLoad(params);
			case "chat_state": return done();
			case "unread_count": return unreadCount(params);
			case "room_public": return roomPublic(params);
			case "notif_state_get": return notifStateGet(params);
			case "notif_state_set": return notifStateSet(params);
			case "user_block": this.blocked.put(text(params, "user_id"), Boolean.TRUE); return done();
			case "coupon_redeem": return couponRedeem(params);
			case "coupon_accept": return couponChange(params, 3, true);
			case "coupon_reject": return couponChange(params, -1, true);
			case "coupon_shipping_set": return couponChange(params, params.optInt("status"), true);
			case "coupon_refund": return couponChange(params, 4, true);
			case "coupon_add": return couponAdd(params);
			case "register": return register(params);
			case "unregister": this.pushAddresses.remove(userOf(params)); return done();
			case "push_send": return push(text(params, "user_id"), text(params, "line")) ? done() : reply(-1, null);
			case "content_set": this.contents.put(text(params, "name"), text(params, "text")); return done();
			case "version_set": return versionSet(text(params, "version"));
			default: return reply(-1, new JSONObject().put("error", "unknown operation " + name));
		}
	}

	// ---- accounts

	JSONObject accountLogin(JSONObject params)
	{
		String email = text(params, "email").trim().toLowerCase(Locale.ROOT);
		String adminId = this.accountsByEmail.get(email);
		JSONObject account;
		if (adminId == null) {
			adminId = nextId("A");
			String name = email.indexOf('@') > 0 ? email.substring(0, email.indexOf('@')) : email;
			name = name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
			account = new JSONObject().put("admin_id", adminId).put("email", email).put("name", name)
					.put("is_marketing", false).put("fb_write_granted", false);
			JSONObject app = SampleApp.create(nextId("app"), name);
			account.put("app_id", app.getString("id"));
			account.put("settings", new JSONObject().put("language", "en")
					.put("contact_url", CONTACT_URL)
					.put("latest_cust_version", "1.0"));
			this.apps.put(app.getString("id"), app);
			this.flyers.put(app.getString("id"), SampleApp.flyers(nextId("fl")));
			this.accounts.put(adminId, account);
			this.accountsByEmail.put(email, adminId);
		}
		else
			account = this.accounts.get(adminId);
		JSONObject args = new JSONObject().put("admin_id", adminId).put("email", account.getString("email"))
				.put("name", account.getString("name")).put("is_marketing", account.getBoolean("is_marketing"))
				.put("fb_write_granted", account.getBoolean("fb_write_granted"));
		String appId = text(account, "app_id");
		if (appId != null && this.apps.containsKey(appId))
			args.put("managed_app", new JSONObject().put("app_id", appId).put("title", this.apps.get(appId).optString("title")));
		return reply(0, args);
	}

	JSONObject accountGet(JSONObject params)
	{
		JSONObject account = accountOf(params);
		if (account == null)
			return reply(-4, null);
		String appId = text(account, "app_id");
		if (appId != null && !this.apps.containsKey(appId))
			return reply(-17, null);
		return reply(0, new JSONObject().put("email", account.getString("email")).put("name", account.getString("name"))
				.put("app_id", appId != null ? appId : JSONObject.NULL).put("is_marketing", account.getBoolean("is_marketing"))
				.put("fb_write_granted", account.getBoolean("fb_write_granted")));
	}

	JSONObject sessionResume(JSONObject params)
	{
		if (text(params, "admin_id") != null && accountOf(params) == null)
			return reply(-4, null);
		if (appOf(params) == null)
			return reply(-17, null);
		return done();
	}

	JSONObject emailSave(JSONObject params)
	{
		JSONObject account = accountOf(params);
		String email = text(params, "email");
		if (account == null)
			return reply(-4, null);
		if (email == null || email.trim().length() == 0)
			return reply(-3, null);
		email = email.trim().toLowerCase(Locale.ROOT);
		String owner = this.accountsByEmail.get(email);
		if (owner != null && !owner.equals(account.getString("admin_id")))
			return reply(-5, null);
		this.accountsByEmail.remove(account.getString("email"));
		account.put("email", email);
		this.accountsByEmail.put(email, account.getString("admin_id"));
		return done();
	}

	JSONObject accountValue(JSONObject params, String key, Object value)
	{
		JSONObject account = accountOf(params);
		if (account == null)
			return reply(-4, null);
		account.put(key, value);
		return done();
	}

	JSONObject withdrawalSave(JSONObject params)
	{
		JSONObject app = app(params);
		app.put("withdrawal_type", params.opt("type")).put("withdrawal_data", params.opt("data"));
		return done();
	}

	JSONObject setting(JSONObject params, String key, String value)
	{
		JSONObject account = accountOf(params);
		if (account == null)
			return reply(-4, null);
		account.getJSONObject("settings").put(key, value);
		return done();
	}

	JSONObject customerLogin(JSONObject params)
	{
		JSONObject app = app(params);
		JSONObject customer = new JSONObject().put("id", nextId("C")).put("app_id", app.getString("id"))
				.put("name", text(params, "name"));
		this.customers.put(customer.getString("id"), customer);
		return reply(0, new JSONObject().put("cust_id", customer.getString("id")).put("name", customer.optString("name")));
	}

	// ---- apps

	JSONObject appIdSave(JSONObject params)
	{
		JSONObject account = accountOf(params);
		String appId = text(params, "app_id");
		if (account == null)
			return reply(-4, null);
		if (appId == null || !this.apps.containsKey(appId))
			return reply(-17, null);
		account.put("app_id", appId);
		return done();
	}

	JSONObject appLoad(JSONObject params)
	{
		JSONObject app = app(params);
		return reply(0, new JSONObject().put("app", new JSONObject(app.toString())));
	}

	JSONObject appSave(JSONObject params)
	{
		JSONObject app = app(params);
		JSONObject changed = params.optJSONObject("app");
		if (changed == null)
			return reply(-3, null);
		String appId = app.getString("id");
		int revision = app.optInt("revision", 0) + 1;
		changed.put("id", appId);
		changed.put("revision", revision);
		JSONArray branches = StubServer.array(changed, "branches");
		for (int i = 0; i < branches.length(); i++)
			if (!branches.getJSONObject(i).has("id"))
				branches.getJSONObject(i).put("id", nextId("b"));
		this.apps.put(appId, changed);
		return reply(0, new JSONObject().put("revision", revision));
	}

	JSONObject changesSync(JSONObject params)
	{
		JSONObject app = app(params);
		return reply(0, new JSONObject().put("entries", StubServer.array(app, "coupons")));
	}

	JSONObject appCreate(JSONObject params)
	{
		JSONObject account = accountOf(params);
		if (account == null)
			return reply(-4, null);
		JSONObject app = SampleApp.create(nextId("app"), account.getString("name"));
		this.apps.put(app.getString("id"), app);
		this.flyers.put(app.getString("id"), SampleApp.flyers(nextId("fl")));
		return reply(0, new JSONObject().put("app_id", app.getString("id")));
	}

	JSONObject appReopen(JSONObject params)
	{
		return appOf(params) == null ? reply(-17, null) : done();
	}

	JSONObject appDelete(JSONObject params)
	{
		JSONObject app = app(params);
		this.apps.remove(app.getString("id"));
		return done();
	}

	JSONObject settingsLoad(JSONObject params)
	{
		JSONObject account = accountOf(params);
		JSONObject settings = new JSONObject();
		if (account != null)
			settings = new JSONObject(account.getJSONObject("settings").toString());
		else if (appOf(params) == null)
			return reply(-17, null);
		else
			settings.put("contact_url", CONTACT_URL);
		return reply(0, new JSONObject().put("settings", settings));
	}

	JSONObject flyersLoad(JSONObject params)
	{
		JSONObject app = app(params);
		JSONArray list = this.flyers.get(app.getString("id"));
		return reply(0, new JSONObject().put("flyers", list != null ? list : new JSONArray()));
	}

	JSONObject flyerPromote(JSONObject params)
	{
		JSONObject app = app(params);
		JSONObject account = accountOf(params);
		String flyerId = text(params, "flyer_id");
		JSONArray list = this.flyers.get(app.getString("id"));
		for (int i = 0; list != null && i < list.length(); i++)
			if (list.getJSONObject(i).getString("id").equals(flyerId)) {
				if (account != null)
					account.getJSONObject("settings").put("promoted_flyer_id", flyerId);
				for (JSONObject customer : this.customers.values())
					if (customer.getString("app_id").equals(app.getString("id")))
						push(customer.getString("id"), "CMD|" + list.getJSONObject(i).optString("title").replace('|', '/') + "|SHOW," + flyerId);
				return done();
			}
		return reply(-3, null);
	}

	JSONObject pagesLoad(JSONObject params)
	{
		return reply(0, new JSONObject().put("pages", SampleApp.pages(params.optBoolean("marketing"))));
	}

	JSONObject appPublish(JSONObject params)
	{
		JSONObject app = app(params);
		app.put("status", 1);
		return reply(0, new JSONObject().put("status", 1));
	}

	/** The addresses the search knows: text, latitude, longitude. */
	static final Object[][] ADDRESSES = { { "1 Main Street, Springfield", 39.7817, -89.6501 },
			{ "12 Oak Avenue, Springfield", 39.799, -89.644 }, { "5 Market Square, Riverton", 39.845, -89.54 },
			{ "200 Lake Road, Chatham", 39.6761, -89.7043 }, { "77 Elm Street, Rochester", 39.7495, -89.5318 } };

	/**
	 * The addresses holding every word of the query, or the three nearest the position.
	 */
	JSONObject addresses(JSONObject params)
	{
		String query = text(params, "query");
		double lat = params.optDouble("latitude", 0), lon = params.optDouble("longitude", 0);
		java.util.List<Object[]> found = new java.util.ArrayList<>();
		for (Object[] a : ADDRESSES)
			if (query == null || java.util.Arrays.stream(query.toLowerCase(Locale.ROOT).split("[\\s,]+"))
					.allMatch(((String)a[0]).toLowerCase(Locale.ROOT)::contains))
				found.add(a);
		if (query == null)
			found.sort(java.util.Comparator.comparingDouble(a -> Math.hypot((Double)a[1] - lat, (Double)a[2] - lon)));
		JSONArray list = new JSONArray();
		for (int i = 0; i < found.size() && (query != null || i < 3); i++)
			list.put(new JSONObject().put("address", found.get(i)[0]).put("latitude", found.get(i)[1]).put("longitude", found.get(i)[2]));
		return reply(0, new JSONObject().put("addresses", list));
	}

	JSONObject itemSeen(JSONObject params)
	{
		JSONObject app = app(params);
		String itemId = text(params, "item_id");
		String[] lists = { "messages", "items" };
		for (String key : lists) {
			JSONArray list = StubServer.array(app, key);
			for (int i = 0; i < list.length(); i++)
				if (list.getJSONObject(i).optString("id").equals(itemId))
					list.getJSONObject(i).put("seen", true);
		}
		return done();
	}

	JSONObject flyerUpdate(JSONObject params)
	{
		JSONObject app = app(params);
		JSONArray list = this.flyers.computeIfAbsent(app.getString("id"), key -> new JSONArray());
		JSONObject flyer = null;
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString("id").equals(text(params, "id")))
				flyer = list.getJSONObject(i);
		if (flyer == null)
			list.put(flyer = new JSONObject().put("id", nextId("fl")));
		flyer.put("title", text(params, "title")).put("text", text(params, "text"));
		return reply(0, new JSONObject().put("id", flyer.getString("id")));
	}

	JSONObject purchase(JSONObject params)
	{
		if (!this.paid)
			return reply(-9, new JSONObject().put("paid", false));
		String orderId = nextId("O");
		this.orders.put(orderId, params.opt("order"));
		return reply(0, new JSONObject().put("order_id", orderId));
	}

	/**
	 * A paid checkout is a sale: the buyer gets a coupon (bought) for the item, keeping the order and shipping,
	 * shown in the buyer's chat, and the owner a SALES push.
	 */
	JSONObject checkout(JSONObject params)
	{
		if (!this.paid)
			return reply(-9, new JSONObject().put("paid", false));
		JSONObject app = appOf(params);
		String itemId = text(params, "item_id");
		JSONArray items = app != null ? StubServer.array(app, "items") : new JSONArray();
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).optString("id").equals(itemId)) {
				String title = items.getJSONObject(i).optString("title");
				JSONObject coupon = new JSONObject().put("id", nextId("cp")).put("title", title).put("item_id", itemId)
						.put("customer_id", params.opt("cust_id")).put("status", 1).put("purchase_date", date(tick()))
						.put("price", items.getJSONObject(i).optLong("price"))
						.putOpt("order", params.opt("order")).putOpt("shipping_method", params.opt("shipping_method"))
						.putOpt("shipping_info", params.opt("shipping_info"));
				StubServer.array(app, "coupons").put(coupon);
				couponMessage(app, coupon, title);
				push(adminOf(app), "CMD|" + title.replace('|', '/') + " sold|SALES," + itemId);
			}
		return reply(0, new JSONObject().put("order_id", nextId("O")));
	}

	// ---- chats

	JSONObject chatOf(JSONObject app)
	{
		JSONObject chat = this.chats.get(app.getString("id"));
		if (chat == null) {
			chat = new JSONObject().put("public", new JSONArray()).put("private", new JSONObject());
			this.chats.put(app.getString("id"), chat);
		}
		return chat;
	}

	JSONArray messagesOf(JSONObject app, String chatId)
	{
		JSONObject chat = chatOf(app);
		if (chatId == null)
			return chat.getJSONArray("public");
		JSONObject privates = chat.getJSONObject("private");
		if (!privates.has(chatId))
			privates.put(chatId, new JSONArray());
		return privates.getJSONArray(chatId);
	}

	String adminOf(JSONObject app)
	{
		for (JSONObject account : this.accounts.values())
			if (app.getString("id").equals(text(account, "app_id")))
				return account.getString("admin_id");
		return null;
	}

	JSONObject users(JSONObject app)
	{
		JSONObject users = new JSONObject();
		String admin = adminOf(app);
		if (admin != null)
			users.put(admin, new JSONObject().put("name", this.accounts.get(admin).getString("name")));
		for (JSONObject customer : this.customers.values())
			if (customer.getString("app_id").equals(app.getString("id")))
				users.put(customer.getString("id"), new JSONObject().put("name", customer.optString("name")));
		return users;
	}

	JSONObject chatLoad(JSONObject params)
	{
		JSONObject app = app(params);
		String chatId = text(params, "chat_id");
		return reply(0, new JSONObject().put("messages", messagesOf(app, chatId)).put("users", users(app))
				.put("coupons", StubServer.array(app, "coupons")));
	}

	JSONObject messageSend(JSONObject params)
	{
		JSONObject app = app(params);
		String sender = userOf(params);
		String text = text(params, "text");
		if (sender == null && params.optBoolean("review"))
			sender = "reviewer";
		if (sender == null || text == null)
			return reply(-3, null);
		if (this.blocked.containsKey(sender))
			return reply(-2, null);
		String chatId = text(params, "chat_id");
		JSONObject message = new JSONObject().put("id", nextId("m")).put("chat_id", chatId != null ? chatId : JSONObject.NULL)
				.put("sender", sender).put("text", text).put("time", tick());
		messagesOf(app, chatId).put(message);
		String admin = adminOf(app);
		String line = "MSG|" + text.replace('|', '/') + "|" + (chatId != null ? chatId : "PUBLIC") + "|" + message.getString("id");
		if (sender.equals(admin)) {
			if (chatId != null && notifOn(chatId, chatId))
				push(chatId, line);
		}
		else if (admin != null && notifOn(admin, chatId))
			push(admin, line);
		return reply(0, new JSONObject().put("id", message.getString("id")));
	}

	JSONObject messageDelete(JSONObject params)
	{
		JSONObject app = app(params);
		String id = text(params, "id");
		JSONObject chat = chatOf(app);
		removeMessage(chat.getJSONArray("public"), id);
		JSONObject privates = chat.getJSONObject("private");
		for (String key : privates.keySet())
			removeMessage(privates.getJSONArray(key), id);
		return done();
	}

	static void removeMessage(JSONArray list, String id)
	{
		for (int i = list.length() - 1; i >= 0; i--)
			if (list.getJSONObject(i).optString("id").equals(id))
				list.remove(i);
	}

	JSONObject unreadCount(JSONObject params)
	{
		JSONObject app = app(params);
		int count = 0;
		JSONArray messages = StubServer.array(app, "messages");
		for (int i = 0; i < messages.length(); i++)
			if (!messages.getJSONObject(i).optBoolean("seen"))
				count++;
		return reply(0, new JSONObject().put("count", count));
	}

	JSONObject roomPublic(JSONObject params)
	{
		JSONObject app = app(params);
		String user = userOf(params);
		JSONObject users = users(app);
		JSONObject known = user != null ? users.optJSONObject(user) : null;
		return reply(0, new JSONObject().put("user_id", user != null ? user : "guest")
				.put("user_name", known != null ? known.optString("name") : "Guest").put("options", new JSONObject()));
	}

	JSONObject notifStateGet(JSONObject params)
	{
		return reply(0, new JSONObject().put("enabled", notifOn(userOf(params), text(params, "chat_id"))));
	}

	boolean notifOn(String user, String chatId)
	{
		return !Boolean.FALSE.equals(this.notifStates.get(user + "|" + chatId));
	}

	/**
	 * The private chats: for the owner each one with messages, for a customer their own; each with
	 * its last text and time.
	 */
	JSONObject chatsLoad(JSONObject params)
	{
		JSONObject app = app(params);
		String admin = text(params, "admin_id");
		String customer = text(params, "cust_id");
		if (admin == null && customer != null)
			messagesOf(app, customer);
		JSONObject privates = chatOf(app).getJSONObject("private");
		JSONArray chats = new JSONArray();
		for (String chatId : new java.util.TreeSet<>(privates.keySet())) {
			JSONArray messages = privates.getJSONArray(chatId);
			JSONObject last = messages.optJSONObject(messages.length() - 1);
			if (admin != null ? last != null : chatId.equals(customer))
				chats.put(new JSONObject().put("id", chatId).put("title", last != null ? last.getString("text") : "")
						.put("time", last != null ? last.getLong("time") : this.clock));
		}
		return reply(0, new JSONObject().put("chats", chats).put("users", users(app)));
	}

	JSONObject notifStateSet(JSONObject params)
	{
		this.notifStates.put(userOf(params) + "|" + text(params, "chat_id"), params.optBoolean("enabled", true));
		return done();
	}

	// ---- coupons

	JSONObject couponOf(JSONObject app, String couponId)
	{
		JSONArray coupons = StubServer.array(app, "coupons");
		for (int i = 0; i < coupons.length(); i++)
			if (coupons.getJSONObject(i).optString("id").equals(couponId))
				return coupons.getJSONObject(i);
		return null;
	}

	JSONObject couponRedeem(JSONObject params)
	{
		JSONObject app = app(params);
		JSONObject coupon = couponOf(app, text(params, "coupon_id"));
		if (coupon == null)
			return reply(-3, null);
		if (coupon.optInt("status") == 3)
			return reply(-14, null);
		coupon.put("status", 0).put("status_date", date(tick())).put("revision", coupon.optInt("revision") + 1);
		String customer = text(params, "cust_id");
		if (customer != null)
			coupon.put("customer_id", customer);
		couponMessage(app, coupon, text(params, "text"));
		String admin = adminOf(app);
		if (admin != null)
			push(admin, "COUPON|" + String.valueOf(text(params, "topic")).replace('|', '/') + "|" + coupon.optString("customer_id"));
		return reply(0, new JSONObject().put("coupon", coupon));
	}

	JSONObject couponChange(JSONObject params, int status, boolean notify)
	{
		JSONObject app = app(params);
		JSONObject coupon = couponOf(app, text(params, "coupon_id"));
		if (coupon == null)
			return reply(-3, null);
		if (status < 0)
			status = 1;
		coupon.put("status", status).put("status_date", date(tick())).put("revision", coupon.optInt("revision") + 1);
		String customer = text(coupon, "customer_id");
		String message = text(params, "message");
		if (notify && customer != null && message != null)
			push(customer, "COUPON|" + message.replace('|', '/') + "|" + customer);
		return reply(0, new JSONObject().put("coupon", coupon));
	}

	/**
	 * A coupon of a customer shows in the customer's private chat as a message about it.
	 */
	void couponMessage(JSONObject app, JSONObject coupon, String text)
	{
		String customer = text(coupon, "customer_id");
		if (customer != null)
			messagesOf(app, customer).put(new JSONObject().put("id", nextId("m")).put("chat_id", customer)
					.put("sender", customer).put("text", text).put("time", tick()).put("coupon_id", coupon.getString("id")));
	}

	JSONObject couponAdd(JSONObject params)
	{
		JSONObject app = app(params);
		JSONObject coupon = params.optJSONObject("coupon");
		if (coupon == null)
			return reply(-3, null);
		if (!coupon.has("id"))
			coupon.put("id", nextId("cp"));
		if (!coupon.has("purchase_date"))
			coupon.put("purchase_date", date(tick()));
		StubServer.array(app, "coupons").put(coupon);
		couponMessage(app, coupon, coupon.optString("title"));
		String customer = text(coupon, "customer_id");
		if (customer != null)
			push(customer, "CMD|" + coupon.optString("title").replace('|', '/') + "|COUPON," + coupon.getString("id"));
		return reply(0, new JSONObject().put("coupon", coupon));
	}

	// ---- push

	/**
	 * A new version of the customers' app: it becomes every account's latest, and each owner is told.
	 */
	JSONObject versionSet(String version)
	{
		for (JSONObject account : this.accounts.values()) {
			account.getJSONObject("settings").put("latest_cust_version", version);
			push(account.getString("admin_id"), "CMD|Version " + version + "|VERSION");
		}
		return done();
	}

	JSONObject register(JSONObject params)
	{
		String user = userOf(params);
		if (user == null)
			return reply(-3, null);
		this.pushAddresses.put(user, text(params, "address"));
		return done();
	}

	/**
	 * Writes one line to the user's push address ("host:port") and waits for its "OK".
	 */
	boolean push(String user, String line)
	{
		String address = user != null ? this.pushAddresses.get(user) : null;
		if (address == null)
			return false;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(address.substring(0, address.lastIndexOf(':')),
					Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))), 2000);
			socket.setSoTimeout(2000);
			OutputStream out = socket.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

}
