/*
 * Tests how pushed lines reach running app copies as notifications, and what tapping each one
 * does. The end-to-end tests log an owner in, start copies with AppRun.start, and push NOT and CMD
 * lines to a customer and to the owner. They check each notification's popup, text or action, and
 * the unread count. A final run with the server stopped checks the error shown. The unit tests
 * call result callbacks directly on an AppContext holding a small app, checking version offers,
 * redeem errors and that the progress overlay is gone after every result.
 */
package com.lanretec.appeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanretec.framework.ui.Popup;
import com.lanretec.framework.util.BentoDictionary;

public class NotificationCommandsTest
{
	@BeforeClass
	public static void useEmptyFolder() throws Exception
	{
		System.setProperty("settings.dir", Files.createTempDirectory("settings").toString());
	}

	/** Gives a copy started with AppRun.start its commands and quit; returns its output. */
	static String finish(Process app, String commands) throws Exception
	{
		// Closing the stream after writing the commands lets the copy read quit and exit, so
		// reading its output below can finish.
		try (OutputStream in = app.getOutputStream())
		{
			in.write((commands + "\nquit\n").getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(app.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		app.waitFor();
		return out;
	}

	/**
	 * Returns only the args object of the server's reply.
	 */
	static JSONObject args(AppRun r, String name, JSONObject params) throws Exception
	{
		return r.call(name, params).getJSONObject("args");
	}

	@Test
	public void commandsArriveAsNotificationsAndRunWhenTapped() throws Exception
	{
		AppRun r = new AppRun();
		File owner = r.owner("amy@shop.com");
		JSONObject login = args(r, "account_login", new JSONObject().put("email", "amy@shop.com"));
		String admin = login.getString("admin_id"), app = login.getJSONObject("managed_app").getString("app_id");
		JSONObject ids = new JSONObject().put("admin_id", admin).put("app_id", app);
		String cust = args(r, "customer_login", new JSONObject().put("app_id", app).put("name", "Bo")).getString("cust_id");

		// The customer's app, id and name are passed to the copy as system properties.
		Process customer = r.start(AppRun.phone(), "APP_ID=" + app, "CUST_ID=" + cust, "CUST_NAME=Bo");
		// push retries until the copy has registered, so the pushes and server changes that follow
		// reach a running copy.
		r.push(cust, "NOT|Welcome");
		String flyer = args(r, "flyers_load", ids).getJSONArray("flyers").getJSONObject(0).getString("id");
		r.call("flyer_promote", new JSONObject(ids.toString()).put("flyer_id", flyer));
		String coupon = args(r, "coupon_add", new JSONObject().put("app_id", app).put("coupon", new JSONObject()
				.put("title", "Free espresso").put("item_id", app + "-i1").put("customer_id", cust))).getJSONObject("coupon").getString("id");
		// notify 1 shows the promoted flyer and notify 2 the coupon; answering 0 on the coupon
		// shows its item.
		String out = finish(customer, "wait 100\nnotify 1\nanswer 1\nnotify 2\nanswer 0");
		assertTrue(out, AppRun.after(out, "notify 1").contains("title: Grand opening"));
		assertTrue(out, AppRun.after(out, "notify 2").contains("title: Free espresso"));
		assertTrue(out, AppRun.after(out, "answer 0").contains("title: Espresso"));

		// After the coupon is accepted, a fresh customer copy that taps the COUPON command gets
		// the already-redeemed message.
		r.call("coupon_accept", new JSONObject(ids.toString()).put("coupon_id", coupon).put("message", "Enjoy"));
		customer = r.start(AppRun.phone(), "APP_ID=" + app, "CUST_ID=" + cust);
		r.push(cust, "CMD|Free espresso|COUPON," + coupon);
		out = finish(customer, "wait 100\nnotify 0\nanswer 0");
		assertTrue(out, AppRun.after(out, "answer 0").contains("This coupon was already redeemed."));

		Process shop = r.start(owner);
		r.push(admin, "NOT|Welcome");
		// Billing, a checkout, a newer version and a tips text are set on the server, so the
		// owner's notifications can show sales, the update, promote, share, the welcome and the
		// filled-in tips.
		r.call("billing_set", new JSONObject().put("paid", true));
		r.call("checkout", new JSONObject().put("app_id", app).put("cust_id", cust).put("item_id", app + "-i1"));
		r.call("version_set", new JSONObject().put("version", "1.1"));
		r.call("content_set", new JSONObject().put("name", "tips")
				.put("text", "Hi {{admin.name}}, {{app.name}} <a href=\"cta://https://shop.example/coupons\">coupons</a>"));
		for (String line : new String[] { "PROMOTE", "SHARE", "UPDATE," + app + "-n1", "CTA,content/tips" })
			r.push(admin, "CMD|Tip|" + line);
		out = finish(shop, "wait 100\nnotify 1\nanswer 0\nnotify 2\nanswer 0\nnotify 3\nanswer 0\nnotify 4\nnotify 5\nanswer 0\n"
				+ "notify 6\nanswer 0 cta://https://shop.example/coupons");
		assertTrue(out, AppRun.after(out, "notify 1").contains("text: Sold so far: 2"));
		assertTrue(out, AppRun.after(out, "notify 2").contains("A new version of the app is available."));
		assertTrue(out, AppRun.after(out, "notify 3").contains("title: Promote your app"));
		assertTrue(out, AppRun.after(out, "notify 4").contains("action: share Check out Amy's Shop"));
		assertTrue(out, AppRun.after(out, "notify 5").contains("title: Welcome"));
		// The tips text has its admin.name and app.name placeholders filled in.
		assertTrue(out, AppRun.after(out, "notify 6").contains("text: Hi Amy, Amy's Shop"));
		assertTrue(out, AppRun.after(out, "answer 0 cta://https://shop.example/coupons").contains("action: open url https://shop.example/coupons"));
		// No wait overlay may be left in the output.
		assertFalse(out, out.contains("overlay wait"));

		r.stop();
		// With the server stopped, the copy shows a could-not-reach error before the first
		// command, and answering it opens no further popup.
		out = r.run(owner, "answer 0\nwait 100");
		assertTrue(out, out.substring(0, out.indexOf("> answer 0")).contains("Could not reach the server"));
		assertFalse(out, AppRun.after(out, "answer 0").contains("popup"));
	}

	@Test
	public void anUnknownCommandOnlyMarksSeen() throws Exception
	{
		AppRun r = new AppRun();
		File owner = r.owner("cy@shop.com");
		JSONObject login = args(r, "account_login", new JSONObject().put("email", "cy@shop.com"));
		JSONObject ids = new JSONObject().put("admin_id", login.getString("admin_id"));
		// A new owner starts with one unread notification; the unknown HELLO command shows nothing
		// but brings the count to 0.
		assertEquals(1, args(r, "unread_count", ids).getInt("count"));
		Process shop = r.start(owner);
		r.push(login.getString("admin_id"), "CMD|Hello|HELLO," + login.getJSONObject("managed_app").getString("app_id") + "-n1");
		String out = AppRun.after(finish(shop, "wait 100\nnotify 0"), "notify 0");
		assertFalse(out, out.contains("popup") || out.contains("overlay"));
		assertEquals(0, args(r, "unread_count", ids).getInt("count"));
		r.stop();
	}

	static AppContext contextWithApp()
	{
		// Closes leftover popups, then gives the shared AppContext an app titled Shop at version
		// 1.0.
		while (Popup.top() != null)
			Popup.top().close();
		AppContext context = AppContext.getInstance();
		BentoDictionary app = new BentoDictionary();
		app.put("title", "Shop");
		app.put("version", "1.0");
		context.session.app = new AppModel(context.session, app);
		return context;
	}

	@Test
	public void aVersionNotAfterTheAppsOffersNothing()
	{
		AppContext context = contextWithApp();
		// A latest version equal to or below 1.0 offers no popup.
		for (String latest : new String[] { "1.0", "0.9" }) {
			AppSettings.putString("LATEST_CUST_VERSION", latest);
			new VersionCheckCallback(context).onResult(0);
			assertNull(Popup.top());
		}
	}

	@Test
	public void alreadyRedeemedAndOtherRedeemFailuresHaveTheirOwnMessages()
	{
		CouponRedeemListener request = new CouponRedeemListener(contextWithApp(), null, null);
		// Result -14 maps to the already-redeemed error; another failure such as -3 maps to the
		// general redeem error.
		new CouponRedeemCallback(request).onResult(-14);
		assertEquals("!TXT_COUPON_REQUEST_ALREADY_REDEEM_ERROR", Popup.top().text);
		new CouponRedeemCallback(request).onResult(-3);
		assertEquals("!TXT_COUPON_REQUEST_REDEEM_ERROR", Popup.top().text);
	}

	@Test
	public void theWaitOverlayIsHiddenOnEveryResult()
	{
		AppContext context = contextWithApp();
		String[] args = { "SHOW", "none" };
		// Each callback runs with progress shown, once for each of 0, -1 and -14, and
		// context.layout must be null afterwards.
		for (int code : new int[] { 0, -1, -14 }) {
			ResultCallback[] callbacks = { new ShowSalesCallback(context, args), new CouponSuggestionCallback(context, args),
					new UpdateSuggestionCallback(context, args), new PromoteSuggestionCallback(context),
					new VersionCheckCallback(context), new ShareCallback(context),
					new CouponRedeemCallback(new CouponRedeemListener(context, null, null)) };
			for (ResultCallback callback : callbacks) {
				context.showProgress(null);
				callback.onResult(code);
				assertNull(callback.toString(), context.layout);
			}
		}
		context.showProgress(null);
		// A CTA content callback given null content must hide the overlay too.
		new CtaContentCallback(context, "content/none").onContent(null);
		assertNull(context.layout);
	}
}
