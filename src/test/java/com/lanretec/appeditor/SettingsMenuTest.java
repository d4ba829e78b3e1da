/*
 * Tests the settings menu end to end on AppRun phones, then its listeners directly. The scripts
 * tap settings and pick rows by number with choose. Those numbers count only the rows that are
 * shown, which depend on the account's state, so the same number reaches different actions in
 * different tests. Server calls set up that state before a run and check what the menu changed
 * afterwards.
 */
package com.lanretec.appeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.lanretec.appeditor.AppRun.assertHas;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanretec.framework.ui.layout.LayoutRow;

public class SettingsMenuTest
{
	@BeforeClass
	public static void useEmptyFolder() throws Exception
	{
		System.setProperty("settings.dir", Files.createTempDirectory("settings").toString());
	}

	@Test
	public void settingsMenuJob() throws Exception
	{
		AppRun r = new AppRun();
		// An account already holding this email makes the first email change fail.
		r.owner("taken@shop.com");
		File phone = r.owner("amy@shop.com");
		JSONObject login = r.call("account_login", new JSONObject().put("email", "amy@shop.com").put("password", "x")).getJSONObject("args");
		JSONObject ids = new JSONObject().put("admin_id", login.getString("admin_id")).put("app_id", login.getJSONObject("managed_app").getString("app_id"));
		JSONObject app = r.call("app_load", ids).getJSONObject("args").getJSONObject("app");
		// ids is copied so it keeps only the two ids for the later settings_load and app_load
		// calls; the app is saved with status 1 and a published_id.
		r.call("app_save", new JSONObject(ids.toString()).put("app", app.put("status", 1).put("published_id", "p1")));

		// In order, the script changes the email twice, picks language row 1 and reopens the list,
		// toggles the Facebook sync row, opens rows 4 and 5, and finally picks account row 4,
		// which ends in the failed purchase popup.
		String out = r.run(phone, "tap settings\nchoose 2\nchoose 1\nanswer 0 taken@shop.com\nanswer 0\n"
				+ "tap settings\nchoose 2\nchoose 1\nanswer 0 amy2@shop.com\n"
				+ "tap settings\nchoose 3\nchoose 1\ntap settings\nchoose 3\nback\n"
				+ "tap settings\nchoose 2\nchoose 3\nchoose 3\nback\n"
				+ "tap settings\nchoose 4\ntap settings\nchoose 5\n"
				+ "tap settings\nchoose 2\nchoose 4\nanswer 0");
		assertHas(AppRun.after(out, "answer 0 taken@shop.com"), "Your email could not be changed.");
		assertHas(AppRun.after(out, "answer 0 amy2@shop.com"), "toast: Your email was changed.");
		assertHas(out, "option 0: English\n  option 1: Spanish | \\uf00c");
		// The language picked in the menu is also stored on the server.
		assertEquals("es", r.call("settings_load", ids).getJSONObject("args").getJSONObject("settings").getString("language"));
		assertHas(out, "option 3: Sync with Facebook | \\uf046\n");
		assertHas(out, "action: open url " + r.url + "/tnc.html");
		assertHas(out, "action: compose to support@shop.example");
		assertTrue(out, out.endsWith("text: The purchase could not be completed.\n  buttons: 0=OK\n> quit\n"));

		// The email dialog shows the new address and is cancelled with answer 1. Row 5 then logs
		// out, and after logging in again, row 6 asks twice for a confirm word, first with a wrong
		// word and then with the right one.
		out = r.run(phone, "tap settings\nchoose 2\nchoose 1\nanswer 1\n"
				+ "tap settings\nchoose 2\nchoose 5\nanswer 0\n"
				+ "type email amy2@shop.com\ntype password x\ntap login\n"
				+ "tap settings\nchoose 2\nchoose 6\nanswer 0\nanswer 0 remove\nanswer 0\n"
				+ "tap settings\nchoose 2\nchoose 6\nanswer 0\nanswer 0 delete\nanswer 0");
		assertHas(out, "input: \"amy2@shop.com\"");
		assertHas(AppRun.after(out, "type email amy2@shop.com"), "== Log in");
		assertHas(AppRun.after(out, "tap login"), "title text \"Amy's Shop\"");
		assertHas(AppRun.after(out, "answer 0 remove"), "The confirm word did not match");
		assertHas(AppRun.after(out, "answer 0 delete"), "Your subscription was cancelled.");
		// After the cancellation, the last answer leads straight back to the login screen.
		assertTrue(out, out.substring(out.lastIndexOf("> answer 0\n")).startsWith("> answer 0\n== Log in\n"));
		assertEquals(-17, r.call("app_load", ids).getInt("status"));
		r.stop();
	}

	@Test
	public void accountRowsNotShownNeverMatch() throws Exception
	{
		AppRun r = new AppRun();
		File phone = r.owner("bo@shop.com");
		r.call("billing_set", new JSONObject().put("paid", true));
		JSONObject ids = new JSONObject().put("app_id", r.call("account_login", new JSONObject().put("email", "bo@shop.com"))
				.getJSONObject("args").getJSONObject("managed_app").getString("app_id"));
		// Two checkouts, less the refunded coupon 1, leave revenues of 2.50.
		for (String item : new String[] { "-i1", "-i2" })
			r.call("checkout", new JSONObject(ids.toString()).put("item_id", ids.getString("app_id") + item));
		r.call("coupon_refund", new JSONObject(ids.toString()).put("coupon_id",
				r.call("app_load", ids).getJSONObject("args").getJSONObject("app").getJSONArray("coupons").getJSONObject(1).getString("id")));
		String out = r.run(phone, "tap settings\nchoose 2\nchoose 3\nanswer 0\ntap settings\nchoose 2\nchoose 2\nanswer 0\n"
				+ "tap settings\nchoose 2\nchoose 3");
		assertHas(out, "text: Revenues so far: 2.50\n");
		assertHas(AppRun.after(out, "answer 0"), "toast: You are subscribed.");
		// The last menu, opened after subscribing, hides Sync with Facebook and Subscribe, so
		// choose 3 there reaches the log-out prompt.
		String menu = out.substring(out.lastIndexOf("title: Account settings"));
		assertFalse(menu, menu.contains("Sync with Facebook") || menu.contains("Subscribe"));
		assertTrue(out, out.endsWith("text: Log out of your account?\n  buttons: 0=Log out 1=Cancel\n> quit\n"));
		r.stop();
	}

	@Test
	public void logoutReturnsToStartWhateverTheServerAnswers() throws Exception
	{
		AppRun r = new AppRun();
		File phone = r.owner("cy@shop.com");
		// The server is stopped before the run, so logging out gets no answer, yet the app still
		// returns to login.
		r.stop();
		String out = r.run(phone, "tap settings\nchoose 2\nchoose 4\nanswer 0");
		assertHas(AppRun.after(out, "choose 4"), "Log out of your account?");
		assertHas(AppRun.after(out, "answer 0"), "== Log in");
	}

	@Test
	public void languageIsSentOnlyWhenItChanges()
	{
		int[] sent = { 0 };
		EditorScreen screen = new EditorScreen();
		screen.editor = new AppEditor()
		{
			@Override
			public void changeLanguage(String language, ResultCallback cb)
			{
				sent[0]++;
			}
		};
		AppSettings.putString("LANGUAGE", "en");
		LayoutRow english = new LayoutRow(null, new String[2]);
		LayoutRow other = new LayoutRow(null, new String[2]);
		LanguageCallback languages = new LanguageCallback(
				new SettingsMenuDialog(screen, null, null, null, null, "es", null, null, null, null), english, other);
		// Picking the stored language, English, sends nothing and returns true; picking the other
		// row sends one change and returns false.
		assertTrue(languages.onAction(0, english));
		assertEquals(0, sent[0]);
		assertFalse(languages.onAction(1, other));
		assertEquals(1, sent[0]);
	}

	@Test
	public void confirmWordIsComparedUpperCasedAndTrimmed()
	{
		int[] deleted = { 0 };
		EditorScreen screen = new EditorScreen()
		{
			@Override
			void deleteApp()
			{
				deleted[0]++;
			}
		};
		DeleteConfirmTextListener listener = new DeleteConfirmTextListener(new DeleteConfirmPopupListener(screen, false), "DELETE");
		// "  delete " is trimmed and upper-cased, so it matches DELETE and deletes once; "delete
		// it" does not match, so the count stays at 1.
		listener.onPopupResult(0, "  delete ");
		assertEquals(1, deleted[0]);
		listener.onPopupResult(0, "delete it");
		assertEquals(1, deleted[0]);
	}
}
