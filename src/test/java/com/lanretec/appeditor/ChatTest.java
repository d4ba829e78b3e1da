/*
 * Tests the chat between a shop owner and a customer, first end to end through two app processes
 * and the server, then piece by piece on ChatController, its list adapter and its callbacks. The
 * end-to-end test keeps the owner's copy running while a customer's copy sends messages. It then
 * drives the owner through replies, deletion, coupon status buttons and links, and finally blocks
 * the customer. The unit tests build a controller on a chat_view layout and put coupon messages
 * straight into the editor's entry cache.
 */
package com.lanretec.appeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanretec.framework.core.TextUtils.resolve;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanretec.framework.ui.Popup;
import com.lanretec.framework.ui.layout.LayoutButtonItem;
import com.lanretec.framework.ui.layout.LayoutManager;
import com.lanretec.framework.ui.layout.ListRow;
import com.lanretec.framework.util.BentoDictionary;

public class ChatTest
{
	@BeforeClass
	public static void useEmptyFolder() throws Exception
	{
		System.setProperty("settings.dir", Files.createTempDirectory("settings").toString());
	}

	@Test
	public void customerAndOwnerChat() throws Exception
	{
		AppRun r = new AppRun();
		File phone = r.owner("ann@shop.com");
		String appId = r.call("account_login", new JSONObject().put("email", "ann@shop.com"))
				.getJSONObject("args").getJSONObject("managed_app").getString("app_id");
		// The owner's copy runs meanwhile and gets the customer's pushes.
		Process owner = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-DSERVER_URL=" + r.url, "-Dsettings.dir=" + phone, "-DPUSH_NOTIFICATION_PORT=0", "com.lanretec.appeditor.AppContext")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		BufferedReader ownerOut = new BufferedReader(new InputStreamReader(owner.getInputStream(), StandardCharsets.UTF_8));
		// Nothing is sent until the owner's copy prints a line starting with "== ", so the
		// customer's pushes go to a copy that has started.
		while (!ownerOut.readLine().startsWith("== "))
			;

		File cust = AppRun.phone();
		// The customer's first send brings a login popup; answering it with a name posts the
		// message. The customer then opens row 1 of change_list and sends there.
		String c = r.run(cust, "tap tab_changes\ntap public_chat\ntype send_text Hi shop\ntap send_text\nanswer 0 Dana\n"
				+ "type send_text Open today?\ntap send_text\nback\ntap tab_changes\npick change_list 1\ntype send_text Private hi\ntap send_text",
				"APP_ID=" + appId);
		assertTrue(c, AppRun.after(c, "tap send_text").contains("title: Log in"));
		assertTrue(c, AppRun.after(c, "answer 0 Dana").contains("Dana | Hi shop"));
		Properties settings = new Properties();
		// The customer's id is read from the settings file that its copy wrote in its phone
		// folder.
		settings.load(new FileReader(new File(cust, "APPSELL_SETTINGS.properties")));
		String custId = settings.getProperty("CUST_ID");
		for (String title : new String[] { "Coffee", "Cake", "Beans", "Mug" }) {
			// Titles starting with C get status 0 and no shipping. The other two get status 1 with
			// post shipping and contact details, so both redeem rows and shipping rows appear.
			JSONObject coupon = new JSONObject().put("title", title).put("customer_id", custId).put("status", title.startsWith("C") ? 0 : 1);
			if (!title.startsWith("C"))
				coupon.put("shipping_method", "Post").put("shipping_info", new JSONObject().put("phone", "555-0199").put("email", "d@mail.com"));
			r.call("coupon_add", new JSONObject().put("app_id", appId).put("coupon", coupon));
		}
		// Ten more messages are sent straight to the server for this customer's chat.
		for (int i = 0; i < 10; i++)
			r.call("message_send", new JSONObject().put("app_id", appId).put("cust_id", custId).put("text", "More " + i));

		// The owner opens notifications 0 and 2, replies, deletes row 0, sends empty text, presses
		// the status buttons on rows 0 to 3, and taps the phone, mail and web links.
		owner.getOutputStream().write(("wait 100\nnotify 0\nnotify 2\ntype send_text Welcome\ntap send_text\npick chat_list 0\ntap del_message\nanswer 0\n"
				+ "type send_text\ntap send_text\npick chat_list 0\ntap button2\npick chat_list 1\ntap button1\npick chat_list 2\n"
				+ "tap button2\ntap button2\npick chat_list 3\ntap button3\nanswer 0\ntap url:tel:555-0199\ntap url:mailto:d@mail.com\n"
				+ "tap url:https://shop.example\ntap chat_bell_but\nback\npick change_list 1\nquit\n").getBytes(StandardCharsets.UTF_8));
		// Closing standard input ends the command stream, so collecting the output below finishes
		// when the copy quits.
		owner.getOutputStream().close();
		String o = ownerOut.lines().collect(Collectors.joining("\n", "", "\n"));
		assertTrue(o, o.contains("| Private hi"));
		assertTrue(o, AppRun.after(o, "notify 0").contains("chat_list list\n  row 0: Dana | Hi shop"));
		assertTrue(o, AppRun.after(o, "notify 2").contains("title text \"Dana\"\nchat_bell_but check \"Notifications\" [checked]"));
		// The deletion confirmed by answer 0 must remove the private message from the list printed
		// next.
		assertFalse(o, AppRun.after(o, "answer 0").contains("Private hi"));
		assertTrue(o, o.contains("action: dial 555-0199\n") && o.contains("action: compose to d@mail.com\n")
				&& o.contains("action: open url https://shop.example\n"));
		String reopened = AppRun.after(o, "pick change_list 1");
		assertTrue(reopened, reopened.contains("chat_bell_but check \"Notifications\"\n"));
		// The reopened private chat shows each coupon's final status, with the owner's reply as
		// row 4; no row 5 and no Reject label may appear.
		assertTrue(reopened, reopened.contains("| Redeemed on") && reopened.contains("| Sent on")
				&& reopened.contains("| Refunded on") && reopened.contains("row 4: Ann | Welcome"));
		assertFalse(reopened, reopened.contains("row 5") || reopened.contains("Reject"));

		// After blocking, the customer's copy still shows the coupon rows but without buttons, and
		// a send brings the blocked error and is not kept in the list.
		r.call("user_block", new JSONObject().put("user_id", custId));
		c = r.run(cust, "tap tab_changes\npick change_list 1\ntype send_text Blocked?\ntap send_text\nanswer 0", "APP_ID=" + appId);
		assertTrue(c, AppRun.after(c, "pick change_list 1").contains("| Redeemed on"));
		assertFalse(c, AppRun.after(c, "pick change_list 1").contains("buttons: button"));
		assertTrue(c, AppRun.after(c, "tap send_text").contains("you were blocked"));
		assertFalse(c, AppRun.after(c, "answer 0").contains("Blocked?"));
		r.stop();
	}

	static ChatController chat(AppEditor store)
	{
		// Builds a controller for chat C1, bound to the root of a freshly opened chat_view layout.
		ChatController chat = new ChatController(store, "C1");
		chat.bindView(LayoutManager.getInstance().open("chat_view").getRoot());
		return chat;
	}

	static PendingChange message(AppEditor store, String couponId, int status, String shipping)
	{
		BentoDictionary coupon = new BentoDictionary();
		coupon.put("id", couponId);
		coupon.put("status", status);
		coupon.put("shipping_method", shipping);
		// The coupon is cached under its id and the message's coupon_id points to it, so the
		// adapter can read the coupon's status and shipping method.
		store.entries.put(couponId, new CachedEntry(coupon));
		PendingChange message = store.createMessage("C1", couponId);
		message.data.put("coupon_id", couponId);
		return message;
	}

	@Test
	public void onlyABlockedSendRemovesTheMessage()
	{
		ChatController chat = chat(new AppEditor());
		PendingChange failed = chat.store.createMessage("C1", "failed");
		PendingChange blocked = chat.store.createMessage("C1", "blocked");
		chat.messages.addAll(Arrays.asList(failed, blocked));
		// Result -1 shows no popup and keeps the message. Result -2 shows the blocked error and
		// removes only that message, which leaves failed as the single entry.
		new BlockedSendCallback(chat, failed).onResult(-1);
		assertNull(Popup.top());
		new BlockedSendCallback(chat, blocked).onResult(-2);
		assertEquals("!TXT_BLOCKED_ERROR", Popup.top().text);
		Popup.top().close();
		assertEquals(1, chat.messages.size());
		assertEquals("failed", ((PendingChange)chat.messages.get(0)).getText());
	}

	@Test
	public void shippingMovesOneStepUpToSent()
	{
		Vector<Integer> sent = new Vector<>();
		// Each requested status is recorded and stored on the order, and success is reported at
		// once, so the next tap sees the new status.
		AppEditor store = new AppEditor() {
			@Override
			public void setShippingStatus(CachedEntry order, int status, String message, ResultCallback cb)
			{
				sent.add(status);
				order.data.put("status", status);
				cb.onResult(0);
			}
		};
		ChatController chat = chat(store);
		chat.messages.add(message(store, "s1", 1, "Post"));
		chat.chatList.reload();
		chat.chatList.select(0);
		// Starting at status 1: button2 sends 2; button1 sends nothing, because a status 2 row has
		// no button at index 1; button2 sends 3; the last button2 sends nothing, because status 3
		// has no buttons. The result is [2, 3].
		for (String button : new String[] { "button2", "button1", "button2", "button2" })
			chat.handleAction(button, 2);
		assertEquals("[2, 3]", sent.toString());
	}

	@Test
	public void rowsFollowTheCouponStatusForOwnerAndCustomer()
	{
		AppEditor store = new AppEditor();
		ChatController chat = chat(store);
		String none = "[null, null, null, null]", refund = ", !TXT_COUPONINFO_REFUND]";
		// Each case gives the status, the shipping method, the expected start of the owner's
		// status text and the owner's buttons. For example, status 2 with Post shows Processed on,
		// with DELIVERED at index 2 and REFUND at index 3.
		Object[][] cases = { { 0, null, "!TXT_COUPON_REDEEM_CONFIRM_TEXT", "[null, !TXT_COUPON_REDEEM_REJECT, !TXT_COUPON_REDEEM_ACCEPT" + refund },
				{ 3, null, "Redeemed on", none }, { 1, "Post", "Purchased on", "[null, null, !TXT_COUPON_REDEEM_PROCESS" + refund },
				{ 2, "Post", "Processed on", "[null, null, !TXT_COUPON_REDEEM_DELIVERED" + refund }, { 3, "Post", "Sent on", none },
				{ 4, "Post", "Refunded on", none } };
		for (int i = 0; i < cases.length; i++) {
			chat.messages.add(message(store, "c" + i, (Integer)cases[i][0], (String)cases[i][1]));
			// Owner (true) and customer (false) adapters render the same row i.
			ListRow owner = new ChatListAdapter(chat, true).getRow(i);
			assertTrue(owner.texts[3], resolve(owner.texts[3]).startsWith(resolve((String)cases[i][2])));
			assertEquals(cases[i][3], Arrays.toString(owner.buttons));
			ListRow customer = new ChatListAdapter(chat, false).getRow(i);
			// The customer sees the owner's status text, except that a redemption awaiting the
			// owner shows the pending text, and the customer never gets buttons.
			assertEquals(i == 0 ? "!TXT_COUPON_REDEEM_PENDING" : owner.texts[3], customer.texts[3]);
			assertEquals(none, Arrays.toString(customer.buttons));
		}
	}

	@Test
	public void theServerNotificationStateReplacesADifferentLocalOne()
	{
		ChatScreen screen = new ChatScreen();
		screen.chatId = "C7";
		screen.bellButton = new LayoutButtonItem("check", "chat_bell_but", null);
		screen.bellButton.setChecked(true);
		// The bell starts checked. A successful result turns it off and stores false under
		// NOTIF_STATE followed by the chat id.
		new NotifStateCallback(screen, true).onResult(0);
		assertFalse(screen.bellButton.isChecked());
		assertFalse(AppSettings.getBoolean("NOTIF_STATEC7", true));
	}
}
