/*
 * Tests how the app turns push lines into notifications and how it registers for push. Two tests
 * run the app as a process with live, which interleaves scripted commands with server calls made
 * at known points in its output. pushFails checks that the server cannot deliver a push to an
 * account. The other tests call PushRegistrar directly and read the last notification
 * NotificationCenterImpl has shown. All of them share one empty settings folder.
 */
package com.lanretec.appeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanretec.framework.os.PushEvents;
import com.lanretec.framework.os.ServiceHost;
import com.lanretec.framework.os.impl.PushChannelImpl;
import com.lanretec.framework.ui.NotificationCenter;
import com.lanretec.framework.ui.NotificationInfo;
import com.lanretec.framework.ui.impl.NotificationCenterImpl;

public class PushServiceTest
{
	@BeforeClass
	public static void useEmptyFolder() throws Exception
	{
		System.setProperty("settings.dir", Files.createTempDirectory("settings").toString());
	}

	/**
	 * Runs the app on the phone with the property; steps alternate: a call made once the app shows its
	 * first screen (or has done the commands before it), then commands. Returns all it printed.
	 */
	static String live(AppRun r, File phone, String property, Object... steps) throws Exception
	{
		Process app = r.start(phone, property);
		BufferedReader out = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8));
		OutputStream in = app.getOutputStream();
		StringBuilder printed = new StringBuilder();
		// The first call waits for a screen title line starting with "== ". After a batch of
		// commands, the next call waits instead for the echoed "wait 0" appended to that batch, so
		// it runs only once the commands before it are done.
		String mark = "== ";
		for (Object step : steps) {
			if (step instanceof String) {
				in.write((step + "\nwait 0\n").getBytes(StandardCharsets.UTF_8));
				in.flush();
				mark = "> wait 0";
				continue;
			}
			// Reads lines up to and including the marked one into printed. Two calls in a row
			// would wait for a mark that was already read, so each call must follow the first
			// screen or a batch of commands.
			for (String line = ""; !line.startsWith(mark); printed.append(line).append('\n'))
				line = out.readLine();
			((Callable<?>)step).call();
		}
		// quit and closing the input end the process; the rest of its output is drained before
		// waitFor.
		in.write("quit\n".getBytes(StandardCharsets.UTF_8));
		in.close();
		for (String line; (line = out.readLine()) != null; )
			printed.append(line).append('\n');
		app.waitFor();
		return printed.toString();
	}

	static JSONObject login(AppRun r, String email) throws Exception
	{
		return r.call("account_login", new JSONObject().put("email", email)).getJSONObject("args");
	}

	static Callable<?> pushFails(AppRun r, String user)
	{
		// The push is built now but sent only when the returned call runs, and that call asserts
		// status -1 from push_send.
		JSONObject push = new JSONObject().put("user_id", user).put("line", "MSG|Hi|PUBLIC");
		return () -> {
			assertEquals(-1, r.call("push_send", push).getInt("status"));
			return null;
		};
	}

	@Test
	public void customersMessageBecomesNotificationUntilLogOut() throws Exception
	{
		AppRun r = new AppRun();
		File phone = r.owner("ann@shop.com");
		JSONObject owner = login(r, "ann@shop.com");
		String app = owner.getJSONObject("managed_app").getString("app_id");
		String cust = r.call("customer_login", new JSONObject().put("app_id", app).put("name", "Bo"))
				.getJSONObject("args").getString("cust_id");
		JSONObject message = new JSONObject().put("app_id", app).put("cust_id", cust).put("text", "Open today?");
		// A copy is needed because the first call runs later, inside live, and would otherwise
		// send the changed text.
		JSONObject again = new JSONObject(message.toString()).put("text", "Open again?");
		// The steps are: the first message once the app shows; logging out through the settings
		// menu; a push to the owner, which must fail; logging in again; and the second message.
		// IS_NOTIFICATION_MUTED=1 makes both notifications show as sound muted.
		String out = live(r, phone, "IS_NOTIFICATION_MUTED=1", (Callable<?>)() -> r.call("message_send", message),
				"wait 10\ntap settings\nchoose 2\nchoose 4\nanswer 0", pushFails(r, owner.getString("admin_id")),
				"network 1\ntype email ann@shop.com\ntype password x\ntap login", (Callable<?>)() -> r.call("message_send", again), "wait 20");
		assertTrue(out, AppRun.after(out, "wait 10").contains("| Open today? | sound muted | PUBLIC\n"));
		assertTrue(out, AppRun.after(out, "wait 20").contains("| Open again? | sound muted | PUBLIC\n"));
		r.stop();
	}

	@Test
	public void addressIsNotSentAgainWhenTheServerHoldsIt() throws Exception
	{
		AppRun r = new AppRun();
		File phone = AppRun.phone();
		String port;
		// Binds a free port and closes it at once, only to get a number for
		// PUSH_NOTIFICATION_PORT.
		try (ServerSocket s = new ServerSocket(0)) {
			port = "PUSH_NOTIFICATION_PORT=" + s.getLocalPort();
		}
		r.run(phone, "type email cy@shop.com\ntype password secret\ntap login", port);
		String admin = login(r, "cy@shop.com").getString("admin_id");
		// the server is made to hold another address: a resend would replace it
		r.call("register", new JSONObject().put("admin_id", admin).put("address", "localhost:1"));
		// The push fails both before and after network 1, so the address the server holds was not
		// replaced.
		live(r, phone, port, pushFails(r, admin), "network 1", pushFails(r, admin));
		r.stop();
	}

	static NotificationInfo show(String line)
	{
		// Each call builds a new registrar and service, and then returns the last notification
		// shown.
		new PushRegistrar(new PushService(new ServiceHost())).onPushMessage(0, line);
		List<NotificationInfo> shown = NotificationCenterImpl.getInstance().getShown();
		return shown.get(shown.size() - 1);
	}

	@Test
	public void lineStartingNotGivesQuietNotification()
	{
		// A line starting with NOT gives alert false, while a MSG line gives alert true.
		assertFalse(show("NOT|Update ready|v2").alert);
		assertTrue(show("MSG|Hi|PUBLIC").alert);
	}

	@Test
	public void registeringAgainSendsTheChangedSound()
	{
		String[] sent = { null };
		PushRegistrar registrar = new PushRegistrar(new PushService(new ServiceHost()));
		// Replaces the channel so that register only records the sound it is given.
		registrar.registration = new PushChannelImpl()
		{
			@Override
			public void register(int port, String sound, PushEvents events)
			{
				sent[0] = sound;
			}
		};
		AppSettings.putInt("IS_NOTIFICATION_MUTED", 1);
		registrar.registerTask.run();
		// Muting in AppSettings before registerTask runs makes the registration carry SOUND_MUTED.
		assertEquals(NotificationCenter.SOUND_MUTED, sent[0]);
	}

	@Test
	public void detailsAreOptional()
	{
		// A line with only a type and a text leaves details null.
		NotificationInfo info = show("COUPON|Your order was sent.");
		assertEquals("Your order was sent.", info.text);
		assertNull(info.details);
	}
}
