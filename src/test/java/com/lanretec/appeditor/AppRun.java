package com.lanretec.appeditor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Assert;

import com.lanretec.server.StubServer;

/**
 * Test harness: the server stand-in on a free loopback port, and the app started through
 * AppContext.main in its own JVM, driven by console commands.
 */
public class AppRun
{
	public final StubServer server;
	public final String url;

	public AppRun() throws Exception
	{
		// Port 0 lets the system pick a free port, and getPort reports the one it picked for the
		// URL.
		this.server = new StubServer(0);
		this.server.start();
		this.url = "http://localhost:" + this.server.getPort();
	}

	public void stop()
	{
		this.server.stop();
	}

	/** A fresh settings folder: one phone. */
	public static File phone() throws Exception
	{
		return Files.createTempDirectory("phone").toFile();
	}

	/** Runs the app on the phone with the commands (one a line, `quit` added) and returns its output. */
	public String run(File phone, String commands, String... properties) throws Exception
	{
		Process process = start(phone, properties);
		try (OutputStream in = process.getOutputStream())
		{
			// The stream closes after this write, so the app reaches end of input right after
			// quit.
			in.write((commands + "\nquit\n").getBytes(StandardCharsets.UTF_8));
		}
		// Output is read to its end before waitFor, so a full pipe cannot stall the child process.
		// Only stdout is read, because stderr goes to the test's console.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return out;
	}

	/** Starts the app on the phone; its standard input takes the commands, one a line. */
	public Process start(File phone, String... properties) throws Exception
	{
		List<String> cmd = new ArrayList<>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("-DSERVER_URL=" + this.url);
		cmd.add("-Dsettings.dir=" + phone.getPath());
		cmd.add("-DPUSH_NOTIFICATION_PORT=0");
		// Extra properties come after the fixed ones, so one that repeats a fixed key is the value
		// the JVM keeps.
		for (String p : properties)
			cmd.add("-D" + p);
		cmd.add("com.lanretec.appeditor.AppContext");
		return new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
	}

	/** The answers to a new account's first-run popups: app created, Facebook poll (no), teaser (later), edit tip. */
	public static final String FIRST_RUN = "\nanswer 0\nanswer 1\nanswer 1\nanswer 0";

	/** Logs a shop owner in on a fresh phone and answers the first-run popups; returns the phone. */
	public File owner(String email) throws Exception
	{
		File phone = phone();
		run(phone, "type email " + email + "\ntype password secret\ntap login" + FIRST_RUN);
		return phone;
	}

	/** Calls a server operation directly (the test-only ones such as billing_set) and returns its reply. */
	public JSONObject call(String name, JSONObject params) throws Exception
	{
		// This is a POST of the JSON text, and the reply body is parsed as JSON. An error status
		// makes getInputStream throw.
		HttpURLConnection c = (HttpURLConnection)new URL(this.url + "/" + name).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream())
		{
			out.write(params.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream())
		{
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Sends the line to the user's running copy, retried until that copy has registered its address (a minute at most). */
	public void push(String user, String line) throws Exception
	{
		JSONObject params = new JSONObject().put("user_id", user).put("line", line);
		long deadline = System.currentTimeMillis() + 60000;
		// Retried every 100 ms until status 0. Once the minute has passed it returns without
		// failing, so a later assertion is what shows the miss.
		while (call("push_send", params).getInt("status") != 0 && System.currentTimeMillis() < deadline)
			Thread.sleep(100);
	}

	public static void assertHas(String out, String text)
	{
		Assert.assertTrue(text + "\n" + out, out.contains(text));
	}

	/** The part of the output that the command printed (from its echo to the next command's). */
	public static String after(String out, String command)
	{
		// Only the first echo of the command counts, and an absent command gives "". For example,
		// out "> a\nx\n> b\n" with command "a" gives "> a\nx\n".
		int start = out.indexOf("> " + command + "\n");
		if (start < 0)
			return "";
		int end = out.indexOf("\n> ", start + 2);
		return end < 0 ? out.substring(start) : out.substring(start, end + 1);
	}
}
