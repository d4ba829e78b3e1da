/*
 * Tests the customer's payment form for a shop item, both end to end and directly. The end-to-end
 * test drives an app process through AppRun. Calls to the server and the owner's phone set up the
 * app, and a pushed SHOW command opens the item on the customer's phone. Scripted commands are
 * then written to the process and its echoed output is checked. The other tests build the form in
 * this JVM from the APP and ITEM fixtures, using open and choose, and then read its fields. All
 * tests share one temporary settings folder, set once before any of them runs.
 */
package com.lanretec.appeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.layout.LayoutManager;
import com.lanretec.framework.ui.layout.LayoutTextItem;
import com.lanretec.framework.ui.layout.ListRow;
import com.lanretec.framework.util.BentoDictionary;

public class PaymentFormTest
{
	/**
	 * Amounts are in hundredths and shown with two decimals, so PayPal's fee of 150 counts as 1.50
	 * in a total, while Card adds nothing.
	 */
	static final String APP = "{branches: [{id: b1, name: Main}], payment_methods: [{title: Card, fee: 0, pages: []},"
			+ " {title: PayPal, fee: 150, pages: []}]}";
	/**
	 * Size takes one choice, so a new pick replaces the old one; Extras has multiple: true, so
	 * each pick toggles an item. The 250 price is part of every summary total.
	 */
	static final String ITEM = "{id: i1, price: 250, options: [{title: Size, items: [{name: Small, amount: 0}, {name: Large,"
			+ " amount: 100}]}, {title: Extras, multiple: true, items: [{name: Milk, amount: 50}, {name: Syrup, amount: 80}]}]}";

	@BeforeClass
	public static void settings() throws Exception
	{
		// Points the app's settings at a fresh temporary folder, so each run starts without
		// settings saved before it; every test in the class shares that folder.
		System.setProperty("settings.dir", Files.createTempDirectory("pay").toString());
	}

	@Test
	public void customerBuysAndOwnerAddsAFlyer() throws Exception
	{
		AppRun r = new AppRun();
		try {
			File shop = r.owner("shop@b.c");
			// The owner's phone is kept, because the order messages at the end are read on it.
			r.run(shop, "tap flyers\nanswer 0\ntype title_text Summer sale\ntap positive");
			String appId = r.call("account_login", new JSONObject().put("email", "shop@b.c")).getJSONObject("args")
					.getJSONObject("managed_app").getString("app_id");
			JSONObject app = r.call("app_load", new JSONObject().put("app_id", appId)).getJSONObject("args").getJSONObject("app");
			// A second branch makes the form show a branch row; Harbour is item 1 of that list, as
			// step 7 and s[8] show.
			app.getJSONArray("branches").put(new JSONObject().put("id", "b2").put("name", "Harbour"));
			r.call("app_save", new JSONObject().put("app_id", appId).put("app", app));
			String cust = r.call("customer_login", new JSONObject().put("app_id", appId).put("name", "Carol"))
					.getJSONObject("args").getString("cust_id");
			File phone = AppRun.phone();
			// With permission 2 denied, the first output offers "Tap to allow", and step 1 leads
			// to a request for permission 2.
			Process p = r.start(phone, "APP_ID=" + appId, "CUST_ID=" + cust, "PERMISSIONS_DENIED=2");
			r.push(cust, "CMD|New|SHOW," + appId + "-i1");
			// As the assertions show, options row 0 is pick-up at a branch, row 1 is paying now
			// with shipping, row 2 is Size and row 3 is Extras.
			String cmds = "pick permission 1\nnotify 0\nanswer 0\ntap pay0\n" // 1-4: no branch yet, its row pulses
					+ "pick options 0\ntap more\npick items_list 1\nback\ntap pay0\n" // 5-9: no size yet; back closes the list
					+ "pick options 2\ntap more\npick items_list 0\ntap close\n" // 10-13
					+ "pick options 3\ntap more\npick items_list 0\npick items_list 1\ntap close\ntap pay0\n" // 14-19
					+ "answer 0\nnotify 0\nanswer 0\npick options 1\ntap more\npick items_list 1\ntap close\n" // 20-26
					+ "pick options 2\ntap more\npick items_list 1\ntap close\ntap pay0\n" // 27-31: shipping
					+ "type address_text 1 Elm St\ntype phone_text 555\ntap done\n" // 32-34: no country
					+ "tap country_but\npick roller 10\ntap close_roller\ntap done\npick billing 0\nquit\n"; // 35-39
			// Closing the input after writing lets the process run every command through quit, so
			// the read below gets its whole output.
			try (OutputStream in = p.getOutputStream()) {
				in.write(cmds.getBytes(StandardCharsets.UTF_8));
			}
			// Splitting on the echoed prompt "\n> " gives one part per command: s[k] begins with
			// command k and holds what it printed, and s[0] holds what came before the first
			// command. out joins the parts back together for failure messages.
			String[] s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n> ");
			String out = String.join("\n> ", s);
			assertTrue(out, s[0].contains("Tap to allow") && s[1].contains("request permission 2"));
			assertTrue(s[2].contains("buttons: 0=Buy"));
			assertTrue(s[4].contains("row 0: \\uf192 | Pick up and pay at a branch | Not chosen yet [buttons: more=Choose] [animated]"));
			assertTrue(s[8].contains("Pick up and pay at a branch | Harbour"));
			assertTrue(s[9].contains("row 2: Size | Not chosen yet [buttons: more=Choose] [animated]"));
			// Traced: 250 price + Small 0 + Milk 50 + Syrup 80 = 380, shown as 3.80; no payment
			// method fee is counted.
			assertTrue(s[18].contains("Total: 3.80"));
			// Billing is not yet set to paid, so paying ends in the failure popup.
			assertTrue(s[19].contains("text: The purchase could not be completed."));
			// 4.00 is the 250 price plus PayPal's 150 fee, so the Small, Milk and Syrup picked
			// before the notification was answered are no longer counted.
			assertTrue(s[26].contains("Total: 4.00") && s[26].contains("\\uf192 | Pay now, shipped to you | PayPal"));
			assertTrue(s[31].contains("-- overlay shipping"));
			// Address and phone were typed, so only the empty country box is marked with alpha 0.
			assertTrue(s[34].contains("country_box container alpha=0") && !s[34].contains("address_box"));
			assertTrue(s[36].contains("country_but button \"United Kingdom\""));
			// Roller row 10 filled the country button, and done then moves on to the billing list
			// with its PayPal account row.
			assertTrue(s[38].contains("row 0: PayPal account [images: paypal]"));
			assertTrue(s[39].contains("text: The purchase could not be completed."));

			// Paid: shipped with PayPal, then, the shop's payment methods gone, picked up at Harbour.
			r.call("billing_set", new JSONObject().put("paid", true));
			p = r.start(phone, "APP_ID=" + appId, "CUST_ID=" + cust);
			r.push(cust, "CMD|New|SHOW," + appId + "-i1");
			// The input stays open this time, unlike in the first run, so the owner can change the
			// app between two purchases made in the same process.
			OutputStream in = p.getOutputStream();
			// No address or country is typed here, yet the purchase succeeds and the order message
			// below shows 1 Elm St, so the first run's shipping details are kept.
			in.write(("wait 100\nnotify 0\nanswer 0\npick options 2\ntap more\npick items_list 0\ntap close\npick options 1\ntap more\n"
					+ "pick items_list 1\ntap close\ntap pay0\ntap done\npick billing 0\n").getBytes(StandardCharsets.UTF_8));
			in.flush();
			BufferedReader bought = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
			// Blocks until the first purchase is confirmed, so the payment methods are removed
			// only after it.
			while (!bought.readLine().contains("Thank you for your purchase."))
				;
			app = r.call("app_load", new JSONObject().put("app_id", appId)).getJSONObject("args").getJSONObject("app");
			// With payment_methods emptied, the form drops its payment row, so Size becomes row 1
			// and Extras row 2, as the commands below assume.
			r.call("app_save", new JSONObject().put("app_id", appId).put("app", app.put("payment_methods", new JSONArray())));
			in.write(("notify 0\nanswer 0\npick options 0\ntap more\npick items_list 1\ntap close\npick options 1\ntap more\n"
					+ "pick items_list 1\ntap close\npick options 2\ntap more\npick items_list 0\ntap close\ntap pay0\nquit\n").getBytes(StandardCharsets.UTF_8));
			in.close();
			out = bought.lines().collect(Collectors.joining("\n"));
			// Right after the form opens, the branch row is not chosen and carries no [animated]
			// mark, and row 1 is already Size.
			assertTrue(out, AppRun.after(out, "answer 0").contains("options list\n  row 0: \\uf192 | Pick up and pay at a branch | Not chosen yet"
					+ " [buttons: more=Choose]\n  row 1: Size"));
			assertTrue(out, AppRun.after(out, "tap pay0").contains("Thank you for your purchase."));
			String chat = r.run(shop, "tap tab_changes\npick change_list 1");
			// The owner's order message lists the first order (Small, PayPal, 1 Elm St) and the
			// second (Large, Milk, Harbour).
			assertTrue(chat, chat.contains("Small<br><br>") && chat.contains("PayPal<br><br>") && chat.contains("1 Elm St<br>"));
			assertTrue(chat, chat.contains("Large<br>") && chat.contains("Milk<br><br>") && chat.contains("Harbour</html>"));
		}
		finally {
			r.stop();
		}
	}

	/**
	 * Adds branches - 1 extra branches to APP, so open(1) keeps only Main. It then opens ITEM
	 * through the context and returns the form, which is the listener of the view that became
	 * uiRoot.
	 */
	static PaymentFormScreen open(int branches) throws Exception
	{
		AppContext context = AppContext.getInstance();
		JSONObject app = new JSONObject(APP);
		for (int i = 1; i < branches; i++)
			app.getJSONArray("branches").put(new JSONObject().put("id", "b" + i).put("name", "B" + i));
		context.session.app = new AppModel(context.session, (BentoDictionary)ApiClient.fromJson(app));
		context.openPaymentForm(new ListItem((BentoDictionary)ApiClient.fromJson(new JSONObject(ITEM))));
		return (PaymentFormScreen)((LayoutView)context.uiRoot).getListener();
	}

	/**
	 * Acts as a user would: it selects the options row, opens that row's item list with more,
	 * picks each given item in order, then closes the list. An item given twice is picked twice.
	 */
	static void choose(PaymentFormScreen form, int row, int... items)
	{
		form.optionList.select(row);
		form.onEvent("more", 2);
		for (int item : items) {
			form.itemList.select(item);
			form.onEvent("items_list", 4);
		}
		form.onEvent("close", 2);
	}

	@Test
	public void totalAddsTheFeeAndEveryChosenAmount() throws Exception
	{
		PaymentFormScreen form = open(1);
		choose(form, 0, 1);
		choose(form, 1, 1);
		choose(form, 2, 0, 1);
		// totalAmount holds only the fee and the option amounts, 150 + 100 + 50 + 80 = 380, while
		// the summary adds the 250 price: 630, shown as 6.30. The 150 comes from item 1 of row 0.
		assertEquals(150 + 100 + 50 + 80, form.totalAmount);
		assertEquals("Total: 6.30", form.summaryText.getText());
	}

	@Test
	public void singleChoiceReplacesAndMultipleChoiceToggles() throws Exception
	{
		PaymentFormScreen form = open(1);
		// For Size, Small and then Large leaves only Large. For Extras, Milk, Syrup and Milk again
		// leaves only Syrup. selectedPrefs is indexed by option group, not by row.
		choose(form, 1, 0, 1);
		choose(form, 2, 0, 1, 0);
		assertEquals("[Large]", form.selectedPrefs[0].keySet().toString());
		assertEquals("[Syrup]", form.selectedPrefs[1].keySet().toString());
	}

	@Test
	public void payingIsRefusedUntilBranchAndSingleChoicesAreSet() throws Exception
	{
		// Two branches put the branch row first. Paying with a row unmet marks that row with alpha
		// 0 and keeps the form open.
		PaymentFormScreen form = open(2);
		form.onEvent("pay0", 2);
		assertEquals(0, form.optionList.rowContainer(0).getAlpha());
		choose(form, 0, 1);
		form.onEvent("pay0", 2);
		assertEquals(0, form.optionList.rowContainer(2).getAlpha());
		assertNotNull(AppContext.getInstance().uiRoot);
		choose(form, 2, 0);
		form.onEvent("pay0", 2);
		// Once the branch and Size are set, paying clears uiRoot, although no payment method or
		// extra was picked.
		assertNull(AppContext.getInstance().uiRoot);
	}

	@Test
	public void withoutPaymentMethodsTheOnlyBranchIsTheFormsRow() throws Exception
	{
		AppContext context = AppContext.getInstance();
		context.session.app = new AppModel(context.session, (BentoDictionary)ApiClient.fromJson(new JSONObject("{branches: [{id: b1, name: Main}]}")));
		context.openPaymentForm(new ListItem((BentoDictionary)ApiClient.fromJson(new JSONObject("{id: i2, price: 180}"))));
		PaymentFormScreen form = (PaymentFormScreen)((LayoutView)context.uiRoot).getListener();
		// With a single branch and no payment methods, row 0 already shows Main as its third text,
		// and the total is just the 180 price.
		assertEquals("Main", ((ListRow)form.rows.elementAt(0)).texts[2]);
		assertEquals("Total: 1.80", form.summaryText.getText());
	}

	@Test
	public void emptyOptionalFieldIsStoredAndEmptyRequiredIsNot() throws Exception
	{
		AppContext context = AppContext.getInstance();
		context.countryList = new AppContext.CountryList(new String[] { "France" });
		LayoutView view = LayoutManager.getInstance().load("shipping");
		context.uiRoot = view;
		String[] names = { "address", "email" };
		BentoDictionary values = new BentoDictionary();
		view.findItem("address_text").setText("");
		view.findItem("email_text").setText("");
		// The names and the boolean array line up by index, so address is required and email is
		// not; both fields are left empty.
		CountryRollerDialog form = new CountryRollerDialog(context, null, null, view, (LayoutTextItem)view.findItem("positive"),
				new Hashtable(), false, names, null, null, new boolean[] { true, false }, values);
		// onEvent returns true. The empty optional email is stored as "", while the empty required
		// address is left out and its box is marked with alpha 0.
		assertTrue(form.onEvent("positive", 2));
		assertEquals("", values.get("email"));
		assertFalse(values.containsKey("address"));
		assertEquals(0, view.findItem("address_box").getAlpha());
	}

	@Test
	public void paidBillingRunsThePurchaseContinuation() throws Exception
	{
		AppRun r = new AppRun();
		try {
			// Points the client at AppRun's server; the finally block clears the property so later
			// tests do not reach it.
			System.setProperty("SERVER_URL", r.url);
			r.call("billing_set", new JSONObject().put("paid", true));
			boolean[] ran = { false };
			new PurchaseAction(new PaymentScreen(AppContext.getInstance(), new Order(null), () -> ran[0] = true, new Vector())).run();
			// Settles the dispatcher before ran is read, because the continuation runs only after
			// the billing answer arrives.
			Dispatcher.settle(10000);
			assertTrue(ran[0]);
		}
		finally {
			System.clearProperty("SERVER_URL");
			r.stop();
		}
	}
}
