/*
 * Tests owner login and the saved session. An end-to-end run on AppRun phones covers the first
 * login, reopening from the saved session, an app deleted on the server, a login on a second phone
 * and a login with the server stopped. Unit tests then call the editor's callbacks directly with a
 * fresh AppEditor. AppSettings values persist in the class's shared settings folder, so a test
 * that sets IS_APP_EDITED sets it back.
 */
package com.lanretec.appeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanretec.framework.util.BentoDictionary;

public class SessionTest
{
	@BeforeClass
	public static void useEmptyFolder() throws Exception
	{
		System.setProperty("settings.dir", Files.createTempDirectory("settings").toString());
	}

	@Test
	public void ownerLogsInAndTheSavedSessionOpensTheEditor() throws Exception
	{
		AppRun r = new AppRun();
		File phone = AppRun.phone();
		// Permissions 1 and 2 start denied. The password typed before the permission picks shows
		// with a "?" mark, and the login screen comes first.
		String out = r.run(phone, "type password x\npick permission 0\npick permission 1\ntype email amy@shop.com\ntype password x\ntap login",
				"PERMISSIONS_DENIED=1,2");
		assertTrue(out, out.startsWith("== Log in") && out.contains("? type password x"));
		String editor = AppRun.after(out, "tap login");
		assertTrue(editor, editor.contains("title text \"Amy's Shop\""));
		assertTrue(editor, editor.contains("info_list list"));

		// A run on the same phone with no commands opens the editor from the saved session,
		// without the login form.
		String again = r.run(phone, "");
		assertFalse(again, again.contains("password edit"));
		assertTrue(again, again.contains("title text \"Amy's Shop\""));

		// the app cancelled elsewhere: the start screen shows, and a login makes a new app
		r.call("app_delete", new JSONObject().put("app_id", r.call("account_login", new JSONObject().put("email", "amy@shop.com"))
				.getJSONObject("args").getJSONObject("managed_app").getString("app_id")));
		String gone = r.run(phone, "type password x\ntap login");
		assertTrue(gone, gone.startsWith("== Log in"));
		assertTrue(gone, AppRun.after(gone, "tap login").contains("title text \"Amy's Shop\""));

		JSONObject ids = new JSONObject().put("admin_id", r.call("account_login", new JSONObject().put("email", "amy@shop.com"))
				.getJSONObject("args").getString("admin_id"));
		JSONObject app = r.call("app_load", ids).getJSONObject("args").getJSONObject("app");
		app.getJSONArray("branches").put(new JSONObject().put("id", "b2").put("location", "2 Elm Road"));
		r.call("app_save", ids.put("app", app));
		// The counts are cleared so the fresh phone's login below can be checked to load each part
		// exactly once.
		r.server.calls.clear();
		String two = AppRun.after(r.run(AppRun.phone(), "type email amy@shop.com\ntype password x\ntap login"), "tap login");
		assertTrue(two, two.contains("2 Elm Road"));
		for (String load : new String[] { "subscription_load", "app_load", "settings_load", "flyers_load", "pages_load" })
			assertEquals(load, Integer.valueOf(1), r.server.calls.get(load));
		app = r.call("app_load", ids).getJSONObject("args").getJSONObject("app");
		// After the reload, the first branch's id is the branch_id of category 1.
		assertEquals(app.getJSONArray("branches").getJSONObject(0).get("id"), app.getJSONArray("categories").getJSONObject(1).get("branch_id"));

		r.stop();
		// The server is stopped here, so the login shows a popup; answering it closes the popup
		// and leaves the password field showing.
		String failed = r.run(AppRun.phone(), "type email bo@shop.com\ntype password x\ntap login\nanswer 0");
		assertTrue(failed, AppRun.after(failed, "tap login").contains("popup"));
		assertFalse(failed, AppRun.after(failed, "answer 0").contains("popup"));
		assertTrue(failed, AppRun.after(failed, "tap login").contains("password edit"));
	}


	@Test
	public void appReplyIsIgnoredWhileEditedButTheCallbackHearsIt()
	{
		AppEditor editor = new AppEditor();
		// IS_APP_EDITED outlives the test in AppSettings, which is why the test sets it back to
		// false at the end.
		AppSettings.putBoolean("IS_APP_EDITED", true);
		Hashtable args = new Hashtable();
		BentoDictionary app = new BentoDictionary();
		app.put("title", "Fresh");
		args.put("app", app);
		int[] status = { 99 };
		// While the flag is set, the reply is not applied to the editor, but the callback still
		// receives status 0.
		new AppLoadCallback(editor, s -> status[0] = s, false).onResponse(0, args);
		assertNull(editor.app);
		assertEquals(0, status[0]);
		AppSettings.putBoolean("IS_APP_EDITED", false);
	}

	@Test
	public void goneAppOnAccountSetupResetsTheApp()
	{
		AppEditor editor = new AppEditor();
		AppSettings.putBoolean("IS_APP_EDITED", true);
		// -17 is the status app_load gives for a deleted app, as SettingsMenuTest checks.
		new AccountSetupCallback(editor).onResponse(-17, new Hashtable());
		// Reading with a default of true shows that the flag was stored as false, not merely left
		// absent.
		assertFalse(AppSettings.getBoolean("IS_APP_EDITED", true));
	}

	@Test
	public void pendingChangesCommitOnlyWhenARevisionDiffers()
	{
		AppEditor editor = new AppEditor();
		int[] commits = { 0 };
		AppStateSaver saver = new AppStateSaver(editor)
		{
			@Override
			public void commit()
			{
				commits[0]++;
			}
		};
		BentoDictionary entry = new BentoDictionary();
		entry.put("key", "c1");
		entry.put("revision", 2);
		editor.entries.put("c1", new CachedEntry(entry));
		BentoDictionary change = new BentoDictionary();
		change.put("key", "c1");
		change.put("revision", 2);
		editor.pendingChanges.addElement(new PendingChange(editor, change));
		// Equal revisions mean nothing is committed, and the pending list is emptied.
		new PendingChangesCallback(editor, saver).onResult(0);
		assertEquals(0, commits[0]);
		assertEquals(0, editor.pendingChanges.size());

		// Both PendingChange objects share one change dictionary. Its revision 1 differs from the
		// cached 2, and the two changes give one commit, not two.
		change.put("revision", 1);
		editor.pendingChanges.addElement(new PendingChange(editor, change));
		editor.pendingChanges.addElement(new PendingChange(editor, change));
		new PendingChangesCallback(editor, saver).onResult(0);
		assertEquals(1, commits[0]);
	}

	@Test
	public void settingsKeysArriveUpperCased()
	{
		BentoDictionary settings = new BentoDictionary();
		settings.put("contact_url", "http://localhost/contact");
		Hashtable args = new Hashtable();
		args.put("settings", settings);
		// The lower-case key from the server is stored under its upper-cased name.
		new SettingsLoadCallback(new AppEditor(), null).onResponse(0, args);
		assertEquals("http://localhost/contact", AppSettings.getString("CONTACT_URL", null));
	}
}
