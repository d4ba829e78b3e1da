// Stand-in for the app's backend server: HTTP + JSON on loopback, data kept in memory. Its sign-in and
// billing parts are plain stand-ins (any password is accepted; billing answers unpaid unless a test sets it).
package com.lanretec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * The server stand-in. Start: {@code java -cp <classes>:<org.json jar> com.lanretec.server.StubServer PORT}
 * (PORT 0 picks a free one; the port in use is printed as "StubServer listening on PORT").
 * The app finds it through its setting SERVER_URL = http://localhost:PORT.
 *
 * <h2>PROTOCOL</h2>
 * Each operation is {@code POST /NAME} with a JSON object of params; the reply is
 * {@code {"status": int, "args": {...}}}. Status: 0 done, -1 failed (also an unknown operation),
 * -2 blocked sender, -3 missing or bad param, -4 unknown account, -5 email taken, -9 unpaid,
 * -14 coupon already redeemed, -17 app gone. Every operation may carry the session ids
 * admin_id (shop owner), app_id and cust_id (a customer of the app); "the user" below is the
 * admin_id when given, else the cust_id. Times are milliseconds on the server's own clock, which
 * starts at 2024-01-01 00:00 UTC and moves one minute per stored event, so runs repeat exactly.
 *
 * Account
 * - account_login {email, password} -> {admin_id, email, name, is_marketing, fb_write_granted,
 *   managed_app: {app_id, title}}. A stand-in sign-in: any password; the first login of an email
 *   makes its account and a sample app.
 * - account_get {admin_id} -> {email, name, app_id, is_marketing, fb_write_granted}; -4 unknown
 *   account, -17 when its app is gone.
 * - account_logout {} -> {}.
 * - session_resume {admin_id, app_id} -> {}: an owner's saved session; -4 unknown account, -17 app gone.
 * - email_save {email} -> {}; -5 taken, -3 empty.
 * - withdrawal_save {type, data} -> {}: kept in the account's app as withdrawal_type, withdrawal_data.
 * - language_save {language} -> {}; fb_polling_set {enabled} -> {}; fb_answer {answer} -> {}.
 * - customer_login {app_id, name} -> {cust_id, name}: a new customer of the app.
 * App
 * - app_id_save {app_id} -> {}: the account now manages that app; -17 unknown app.
 * - app_load {app_id} -> {app}; -17 gone. app: {id, title, description, about, links: [{title, url,
 *   icon}], branches: [{id, name, location, latitude, longitude, phone, hours: [{day 0..6, open
 *   "HH:MM", close "HH:MM"}]}], categories: [{id, title, branch_id?}], items: [{id, title, text, price
 *   (cents), category_id, options: [{title, multiple, items: [{name, amount, pic}]}]}], payment_methods:
 *   [{id, title, fee (cents), pages: [{key, label}]}], coupons: [...],
 *   messages: [{id, title, text, seen}], status (0 unpublished, 1 published, 2 cancelled), version,
 *   share_link, mode, language, logo, cover, published_id?, revision}.
 * - app_save {app_id, app} / changes_save {app_id, app} -> {revision}: the app as sent replaces the
 *   stored one (its id kept, revision + 1, a new branch given an id).
 * - changes_sync {states, changes} -> {entries: [coupon...]}: the app's coupons with their revisions.
 * - app_create {admin_id} -> {app_id}: a new sample app (not yet managed until app_id_save).
 * - app_reopen {app_id} -> {}: a customer's copy opens the app again; -17 app gone.
 * - app_delete {app_id} -> {}: the app is gone (-17 from then on).
 * - app_publish {app_id} -> {status}: the app is published (status 1).
 * - addresses {query} or {latitude, longitude} -> {addresses: [{address, latitude, longitude}]}: the known
 *   addresses holding every word of the query, or the three nearest the position.
 * - settings_load {} -> {settings: {name: "value"}}: the account's settings (language, contact_url,
 *   latest_cust_version, promoted_flyer_id...), all strings; a customer's: contact_url.
 * - flyers_load {} -> {flyers: [{id, title, text, image}]}.
 * - flyer_promote {flyer_id} -> {}: kept as setting promoted_flyer_id; -3 unknown flyer.
 * - flyer_update {id?, title, text} -> {id}: changes the app's flyer id, or adds one when id is none.
 * - pages_load {marketing} -> {pages: [{key, label, reserved}]}.
 * - item_seen {item_id} -> {}: the app's message or item is marked seen.
 * Billing (a stand-in: unpaid unless a test sets it)
 * - subscription_load {} -> {paid}.
 * - promo_apply {code} -> {}.
 * - checkout {item_id, order?, shipping_method?, shipping_info?} -> -9 {paid: false} while unpaid; {order_id}
 *   when paid: the buyer gets a coupon (status 1, price the item's) for the item with the order and shipping,
 *   shown in the buyer's chat; the owner a SALES push.
 * - purchase {order, page} -> -9 {paid: false} while unpaid; when paid the order (the buyer's shipping
 *   details) is kept -> {order_id}.
 * - countries_load {} -> {countries: [name...]}: the countries orders are shipped to.
 * - billing_set {paid} -> {}: for tests.
 * - marketing_set {admin_id, is_marketing} -> {}: for tests; the account is a marketing one or not.
 * Chat
 * - chat_load {chat_id} -> {messages: [{id, chat_id, sender, text, time, coupon_id?}], users: {id:
 *   {name, photo}}, coupons: [...]}. chat_id null is the public room; a private chat's id is the
 *   customer's id.
 * - message_send {chat_id, text, review} -> {id}; -2 when the sender is blocked (in review mode a sender
 *   without ids is "reviewer"). The other side gets a push unless its notifications of the chat are off.
 * - chats_load {} -> {chats: [{id, title (last text), time}], users}: the owner's private chats with
 *   messages, or the customer's own.
 * - message_delete {id} -> {}.
 * - chat_state {open} -> {}; unread_count {} -> {count}; room_public {} -> {user_id, user_name, options}.
 * - notif_state_get {chat_id} -> {enabled} (default true); notif_state_set {chat_id, enabled} -> {}.
 * - user_block {user_id} -> {}: for tests.
 * Coupons ({id, title, item_id, customer_id, status, purchase_date, status_date, shipping_method?,
 *   shipping_info?, order?, revision})
 * - coupon_redeem {coupon_id, topic, text} -> {coupon}: status 0 (requested); -14 when already
 *   redeemed (status 3). The owner gets a push.
 * - coupon_accept {coupon_id, message} -> {coupon}: status 3; coupon_reject {coupon_id, message}
 *   -> {coupon}: status 1 (bought, not redeemed);
 *   coupon_shipping_set {coupon_id, status, message} -> {coupon}: status 2 (in process) or 3 (sent);
 *   coupon_refund {coupon_id, message} -> {coupon}: status 4. The customer gets a push.
 *   A coupon added or redeemed for a customer shows as a message (coupon_id) in the customer's chat.
 * - coupon_add {app_id, coupon} -> {coupon}: for tests.
 * Push
 * - register {address} -> {}: the user's push address ("host:port"); unregister {} -> {}.
 *   A push is one line "CODE|text|details" written to that address: MSG (a chat message; details
 *   the chat id, "PUBLIC" for the public room, then "|" and the message's id), COUPON (a coupon event;
 *   details the chat id, the customer's id) and CMD, a command
 *   (details "COMMAND,ID"): SHOW (an item; sent to the app's customers on flyer_promote), SALES (sent
 *   on a paid checkout), COUPON (a coupon of the customer's; sent on coupon_add with a customer_id),
 *   UPDATE, PROMOTE, VERSION (sent to every owner on version_set), SHARE, CTA (ID the content's path
 *   "content/NAME").
 * - version_set {version} -> {}: for tests; a new latest_cust_version in every account's settings.
 * - push_send {user_id, line} -> {}: for tests; -1 when the user has no address or it fails.
 * Content
 * - GET /content/NAME -> the page stored with content_set {name, text} (404 when none).
 */
public class StubServer
{

	final HttpServer http;
	final ServerData data = new ServerData();
	/** How often each operation was called (for tests). */
	public final java.util.Map<String, Integer> calls = new java.util.concurrent.ConcurrentHashMap<>();

	public StubServer(int port) throws IOException
	{
		this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.http.createContext("/", this::handle);
		this.http.setExecutor(Executors.newSingleThreadExecutor());
	}

	public void start()
	{
		this.http.start();
	}

	public void stop()
	{
		this.http.stop(0);
		((java.util.concurrent.ExecutorService)this.http.getExecutor()).shutdownNow();
	}

	public int getPort()
	{
		return this.http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		StubServer server = new StubServer(port);
		server.start();
		System.out.println("StubServer listening on " + server.getPort());
	}

	void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/content/")) {
			String page = this.data.content(path.substring("/content/".length()));
			if (page == null)
				send(exchange, 404, "not found");
			else
				send(exchange, 200, page);
			return;
		}
		String name = path.startsWith("/") ? path.substring(1) : path;
		this.calls.merge(name, 1, Integer::sum);
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		JSONObject params = text.length() > 0 ? new JSONObject(new JSONTokener(text)) : new JSONObject();
		JSONObject reply;
		try {
			reply = this.data.operate(name, params);
		}
		catch (ServerData.AppGone e) {
			reply = ServerData.reply(-17, null);
		}
		catch (RuntimeException e) {
			reply = ServerData.reply(-1, new JSONObject().put("error", String.valueOf(e.getMessage())));
		}
		send(exchange, 200, reply.toString());
	}

	static void send(HttpExchange exchange, int code, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", code == 200 && text.startsWith("{")
				? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static JSONArray array(JSONObject object, String key)
	{
		JSONArray value = object.optJSONArray(key);
		if (value == null) {
			value = new JSONArray();
			object.put(key, value);
		}
		return value;
	}

}
