/*
 * Tests the owner's editing screen. One test drives real app copies through editing branch
 * details, setting a logo, committing, publishing and using the messages tab, then checks what the
 * server stored and what a customer's copy shows. The other tests build an EditorScreen by hand
 * with a single branch. They check row texts in view and edit mode, the opening-hours formatter,
 * clearing the phone, and the popup or banner after a commit.
 */
package com.lanretec.appeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.lanretec.appeditor.AppRun.assertHas;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.ui.Popup;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutTextItem;
import com.lanretec.framework.ui.layout.Row;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

public class EditorScreenTest
{
	@BeforeClass
	public static void useEmptyFolder() throws Exception
	{
		System.setProperty("settings.dir", Files.createTempDirectory("settings").toString());
	}

	@Test
	public void ownerEditsCommitsPublishesAndUsesTheTabs() throws Exception
	{
		AppRun r = new AppRun();
		File phone = AppRun.phone();
		// A fresh phone logs in and answers the first-run popups, and the titles of the first two
		// popups are checked.
		String first = r.run(phone, "type email eve@shop.com\ntype password secret\ntap login" + AppRun.FIRST_RUN);
		assertHas(AppRun.after(first, "tap login"), "title: Your app is ready");
		assertHas(AppRun.after(first, "answer 0"), "title: Facebook");
		File logo = File.createTempFile("logo", ".png");
		String hours = "Mon 09:00-18:00, Sat 10:00-14:00";
		// On info_list row 3, button1 sets the phone and button2 the hours. Row 4 opens an address
		// search and picks its first result, and row 2 sets the website. The run then sets the
		// logo, commits, publishes and scrolls the message list.
		String out = r.run(phone, "pick info_list 3\ntap button1\nanswer 0\ntap button2\ntype edit_value " + hours + "\ntap edit_ok\n"
				+ "pick info_list 4\npick info_list 4\ntap button0\ntype text_edit oak\npick list 0\npick info_list 2\ntap button0\n"
				+ "type edit_value https://eve.example\ntap edit_ok\ntap logo\nimage " + logo + "\ntap commit\nanswer 1\ntap publish\nanswer 0\nanswer 1\n"
				+ "tap tab_messages\nscroll message_list 30\nscroll message_list 200");
		assertHas(AppRun.after(out, "pick list 0"), "12 Oak Avenue, Springfield");
		assertHas(AppRun.after(out, "image " + logo), "image logo cached");
		assertHas(AppRun.after(out, "tap commit"), "popup subscribe");
		assertHas(AppRun.after(out, "tap publish"), "popup publish");
		assertHas(AppRun.after(out, "tap button1"), "input: \"555-0100\"");
		assertHas(out, "title: Your app is published");
		assertHas(AppRun.after(out, "tap tab_messages"), "\\uf111");
		assertFalse(AppRun.after(out, "scroll message_list 30").contains("\\uf111"));
		assertHas(AppRun.after(out, "scroll message_list 200"), "message_list list\n");

		// The server has no subscription_load call after the first two runs but has one after the
		// third.
		assertFalse(r.server.calls.containsKey("subscription_load"));
		String again = r.run(phone, "pick info_list 3\ntap button0\nback\ntap button2\ntap edit_cancel\ntap button3\nanswer 0"
				+ "\ntap tab_messages\npick message_list 1\nanswer 0\ntap tab_messages");
		assertFalse(AppRun.after(again, "back").contains("address_search"));
		// Each edited value must still be shown when the next run picks row 3.
		for (String kept : new String[] { "https://eve.example", "row 4: (branch) \\ue901 | Location | 12 Oak Avenue", "555-0100", "Mon 09:00-18:00\\nSat" })
			assertHas(AppRun.after(again, "pick info_list 3"), kept);
		assertHas(AppRun.after(again, "tap button2"), "edit_value edit \"" + hours + "\"");
		assertTrue(r.server.calls.containsKey("subscription_load"));
		assertFalse(again, again.contains("popup first_run"));
		// After answer 0 confirms button3's popup, row 4 is printed as an add_branch row.
		assertHas(AppRun.after(again, "answer 0"), "row 4: (add_branch)");
		String retap = again.substring(again.lastIndexOf("> tap tab_messages"));
		// The last visit to the messages tab must still show row 1, picked earlier in this run, as
		// selected.
		assertTrue(retap, retap.matches("(?s).*\n  row 1: [^\n]*\\[selected\\]\n.*"));

		JSONObject ids = r.call("account_login", new JSONObject().put("email", "eve@shop.com")).getJSONObject("args");
		JSONObject app = r.call("app_load", new JSONObject().put("admin_id", ids.getString("admin_id"))).getJSONObject("args");
		assertEquals(2, app.getJSONObject("app").getJSONArray("branches").length());
		// A customer's copy of the same app shows the branch, terms, logo and default cover, but
		// no Edit label.
		String customer = r.run(AppRun.phone(), "tap tab_changes\ntap public_chat", "APP_ID=" + app.getJSONObject("app").getString("id"));
		assertHas(customer, "row 4: (branch) \\ue901 | Location | 12 Oak Avenue");
		assertHas(customer, "(terms)");
		assertHas(customer, "image logo cached");
		assertHas(AppRun.after(customer, "tap public_chat"), "image cover default_cover");
		assertFalse(customer, customer.contains("=Edit"));
		r.stop();
	}

	static EditorScreen screen(int status)
	{
		BentoDictionary data = new BentoDictionary();
		DataList branches = new DataList();
		BentoDictionary branch = new BentoDictionary();
		branch.put("phone", "555");
		branches.add(branch);
		data.put("branches", branches);
		data.put("status", Integer.valueOf(status));
		EditorScreen s = new EditorScreen();
		s.editor = new AppEditor();
		s.editor.app = s.app = new AppModel(s.editor, data);
		s.editHint = new LayoutTextItem("edit_hint", null);
		s.banner = new LayoutTextItem("banner", null);
		s.banner.setVisible(false);
		s.bannerAnimation = new AnimationHost(s.banner);
		s.branchList = s.infoList = new LayoutListExItem("info_list", null);
		return s;
	}

	@Test
	public void emptyBranchPartsHideInViewModeOnly()
	{
		EditorScreen s = screen(0);
		// The branch already has no location or hours, and removing the phone leaves all three
		// parts empty.
		s.app.getBranch(0).data.remove("phone");
		StoreInfoRows view = new StoreInfoRows(s, false, 0);
		view.getItemCount();
		Row row = view.getRow(1);
		assertNull(row.texts[2]);
		assertNull(row.texts[5]);
		assertNull(row.texts[7]);
		s.storeInfoKeys.removeAllElements();
		// storeInfoKeys is emptied before the edit adapter is made. In edit mode, row 3 shows
		// placeholder texts at indexes 2, 5 and 7, where the view-mode row left nulls.
		StoreInfoRows edit = new StoreInfoRows(s, true, 1);
		edit.getItemCount();
		row = edit.getRow(3);
		assertEquals("No location set", row.texts[2]);
		assertEquals("No phone set", row.texts[5]);
		assertEquals("!TXT_HOURS_TITLE", row.texts[7]);
	}

	@Test
	public void openingHoursTellOpenOrClosedAtAGivenTime()
	{
		DataList hours = new DataList();
		BentoDictionary monday = new BentoDictionary();
		monday.put("day", Integer.valueOf(1));
		monday.put("open", "09:00");
		monday.put("close", "18:00");
		hours.add(monday);
		StringBuilder text = new StringBuilder();
		// 1 January 2024 is a Monday. At 10:00 the shop is open and the text reads Mon
		// 09:00-18:00. At 18:00 the close time already counts as closed, and on Tuesday, which has
		// no entry, the shop is closed.
		assertTrue(EditorScreen.formatOpeningHours(hours.elements(), text, new GregorianCalendar(2024, Calendar.JANUARY, 1, 10, 0)));
		assertEquals("Mon 09:00-18:00", text.toString());
		assertFalse(EditorScreen.formatOpeningHours(hours.elements(), new StringBuilder(), new GregorianCalendar(2024, Calendar.JANUARY, 1, 18, 0)));
		assertFalse(EditorScreen.formatOpeningHours(hours.elements(), new StringBuilder(), new GregorianCalendar(2024, Calendar.JANUARY, 2, 10, 0)));
	}

	@Test
	public void emptyPhoneIsStoredAsNone()
	{
		EditorScreen s = screen(0);
		Branch branch = s.app.getBranch(0);
		// An empty string from the phone dialog removes the phone key instead of storing it.
		new PhoneChangeDialog(s, branch).onAction(0, "");
		assertFalse(branch.data.containsKey("phone"));
	}

	@Test
	public void commitOffersTheSubscriptionOnlyForStatusZero()
	{
		// Leftover popups are closed first, so Popup.top reflects only this test.
		while (Popup.top() != null)
			Popup.top().close();
		// Status 0 brings the subscribe popup; status 1 shows the banner and a saved note and
		// opens no popup.
		new CommitCallback(screen(0)).onResult(0);
		assertEquals("subscribe", Popup.top().tag);
		Popup.closeTag("subscribe");
		// Reports from the first commit are drained, so the check below sees only the second
		// commit's.
		Platform.drainReports();

		EditorScreen s = screen(1);
		new CommitCallback(s).onResult(0);
		assertNull(Popup.top());
		assertTrue(s.banner.isVisible());
		assertTrue(Platform.drainReports().contains("note: Your changes were saved."));
	}
}
