/*
 * Runs server requests on daemon worker threads and hands results back through Dispatcher.post.
 * call turns params into JSON with toJson, sends it with post, turns the reply's args into
 * framework maps with fromJson, then queues a task that updates AppContext's online flag before
 * deliver picks the callback type. fetch reads raw bytes with a default GET request instead. Each
 * worker is bracketed by Dispatcher.beginWork and endWork, with endWork coming after the result
 * task is queued.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.DataMap;
import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.core.Params;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Talks to the server: each operation is a POST of the params as JSON to SERVER_URL/name, answered
 * with {"status": int, "args": {...}}. The request runs on a background thread and the result is
 * delivered on the UI thread, to a ResponseCallback (status and args) or a ResultCallback (status).
 */
public class ApiClient
{

	static final int TIMEOUT = 10000;

	/**
	 * Cached ids, cleared by reset; while no admin or customer id is stored this stays null and
	 * each getSession call rebuilds the map from the settings.
	 */
	private DataMap session;

	public ApiClient()
	{
	}

	/**
	 * The ids that identify this user to the server, read from the settings once until reset(); ids
	 * that name no user are read again next time.
	 */
	public Object getSession()
	{
		DataMap session = this.session;
		if (session == null) {
			session = new DataMap();
			session.put("admin_id", AppSettings.getString("ADMIN_ID", null));
			session.put("app_id", AppSettings.getString("APP_ID", null));
			session.put("cust_id", AppSettings.getString("CUST_ID", null));
			// The map is kept only when it has an admin_id or cust_id; otherwise it is still
			// returned but not cached, so the next call reads the settings again.
			if (session.has("admin_id") || session.has("cust_id"))
				this.session = session;
		}
		return session;
	}

	public void reset()
	{
		this.session = null;
	}

	public void call(final String name, Params params, final Object callback)
	{
		// Body and base URL are taken on the calling thread before the worker starts, so later
		// changes to params or SERVER_URL do not affect this request.
		final String body = toJson(params).toString();
		final String base = AppSettings.getString("SERVER_URL", null);
		Dispatcher.beginWork();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run()
			{
				// Status -1 is the failure value, used when the reply has no status or anything in
				// the try block throws.
				int status = -1;
				Hashtable args = new BentoDictionary();
				Exception failure = null;
				try {
					byte[] reply = post(base + "/" + name, body);
					JSONObject json = new JSONObject(new JSONTokener(new String(reply, StandardCharsets.UTF_8)));
					status = json.optInt("status", -1);
					JSONObject replyArgs = json.optJSONObject("args");
					if (replyArgs != null)
						args = (Hashtable)fromJson(replyArgs);
				}
				catch (Exception e) {
					// Any failure (timeout, non-200 reply, bad JSON, args of an unexpected type)
					// still reaches the callback, with status -1 and an empty map.
					status = -1;
					args = new BentoDictionary();
					failure = e;
				}
				final int finalStatus = status;
				final Hashtable finalArgs = args;
				// Only an IOException counts as offline; a non-200 reply raised by post is a plain
				// Exception, so a 500 gives status -1 with online still true.
				final boolean online = !(failure instanceof IOException);
				Dispatcher.post(new Runnable() {
					@Override
					public void run()
					{
						// The online flag is set first, so any network-error task queued by
						// setOnline is posted before the callback reacts.
						AppContext.getInstance().setOnline(online);
						deliver(callback, finalStatus, finalArgs);
					}
				});
				Dispatcher.endWork();
			}
		}, "api-" + name);
		// Daemon threads do not keep the JVM running, so a pending request does not hold up exit.
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * Fetches the content at url (a path below SERVER_URL) and gives it, or null
	 * on failure, to the callback on the UI thread.
	 */
	public void fetch(String url, final ContentCallback callback)
	{
		final String address = AppSettings.getString("SERVER_URL", null) + "/" + url;
		Dispatcher.beginWork();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run()
			{
				byte[] content = null;
				try {
					HttpURLConnection connection = (HttpURLConnection)new URL(address).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					// Any status other than 200 leaves content null, the same result an exception
					// gives.
					if (connection.getResponseCode() == 200)
						content = connection.getInputStream().readAllBytes();
					connection.disconnect();
				}
				catch (Exception e) {
					content = null;
				}
				final byte[] result = content;
				Dispatcher.post(new Runnable() {
					@Override
					public void run()
					{
						callback.onContent(result);
					}
				});
				Dispatcher.endWork();
			}
		}, "api-fetch");
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * A callback of neither type, or null, gets nothing; an object implementing both interfaces is
	 * treated as a ResponseCallback.
	 */
	static void deliver(Object callback, int status, Hashtable args)
	{
		if (callback instanceof ResponseCallback)
			((ResponseCallback)callback).onResponse(status, args);
		else if (callback instanceof ResultCallback)
			((ResultCallback)callback).onResult(status);
	}

	/**
	 * TIMEOUT (10000 ms) bounds both the connect and each read; a non-200 status throws with the
	 * message "HTTP " plus the code.
	 */
	static byte[] post(String address, String body) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection)new URL(address).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		if (connection.getResponseCode() != 200)
			throw new Exception("HTTP " + connection.getResponseCode());
		byte[] reply = connection.getInputStream().readAllBytes();
		connection.disconnect();
		return reply;
	}

	/**
	 * JSON objects become BentoDictionary, arrays DataList; numbers stay Integer or Long when whole,
	 * Double otherwise; null values are dropped.
	 */
	static Object fromJson(Object value)
	{
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject)value;
			BentoDictionary map = new BentoDictionary();
			Iterator keys = object.keys();
			while (keys.hasNext()) {
				String key = (String)keys.next();
				Object item = fromJson(object.get(key));
				// JSON null values inside objects are skipped, whereas inside arrays they are
				// added as null entries, which keeps element positions.
				if (item != null)
					map.put(key, item);
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray)value;
			DataList list = new DataList();
			for (int i = 0; i < array.length(); i++)
				list.add(fromJson(array.get(i)));
			return list;
		}
		if (value == null || value == JSONObject.NULL)
			return null;
		// A BigDecimal becomes a Double, so 12.5 stays 12.5, but digits beyond double precision
		// are lost.
		if (value instanceof BigDecimal)
			return Double.valueOf(((Number)value).doubleValue());
		return value;
	}

	/**
	 * Maps become JSONObjects with keys passed through String.valueOf, collections become
	 * JSONArrays, null becomes JSONObject.NULL, and any value that is not a string, number or
	 * boolean is sent as its toString.
	 */
	static Object toJson(Object value)
	{
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			Iterator entries = ((Map)value).entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry)entries.next();
				object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
			}
			return object;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			Iterator items = ((Collection)value).iterator();
			while (items.hasNext())
				array.put(toJson(items.next()));
			return array;
		}
		if (value == null)
			return JSONObject.NULL;
		if (value instanceof String || value instanceof Number || value instanceof Boolean)
			return value;
		return String.valueOf(value);
	}

}
