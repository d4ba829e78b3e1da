// Stand-in for the app's backend server: the sample app a new account gets, so the editor has something to show.
package com.lanretec.server;

import org.json.JSONArray;
import org.json.JSONObject;

class SampleApp
{

	static JSONObject create(String appId, String ownerName)
	{
		JSONArray hours = new JSONArray();
		for (int day = 1; day <= 5; day++)
			hours.put(new JSONObject().put("day", day).put("open", "09:00").put("close", "18:00"));
		JSONObject branch = new JSONObject().put("id", appId + "-b1").put("name", "Main branch")
				.put("location", "1 Main Street, Springfield").put("latitude", 39.7817).put("longitude", -89.6501)
				.put("phone", "555-0100").put("hours", hours);
		JSONArray sizes = new JSONArray()
				.put(new JSONObject().put("name", "Small").put("amount", 0))
				.put(new JSONObject().put("name", "Large").put("amount", 100));
		JSONArray extras = new JSONArray()
				.put(new JSONObject().put("name", "Milk").put("amount", 50))
				.put(new JSONObject().put("name", "Syrup").put("amount", 80).put("pic", "https://shop.example/pic/syrup.jpg"));
		JSONArray payments = new JSONArray()
				.put(new JSONObject().put("id", "card").put("title", "Credit card").put("fee", 0).put("pages", new JSONArray()
						.put(new JSONObject().put("key", "visa").put("label", "Visa"))
						.put(new JSONObject().put("key", "mastercard").put("label", "Mastercard"))))
				.put(new JSONObject().put("id", "paypal").put("title", "PayPal").put("fee", 150).put("pages", new JSONArray()
						.put(new JSONObject().put("key", "paypal").put("label", "PayPal account"))));
		JSONArray items = new JSONArray()
				.put(new JSONObject().put("id", appId + "-i1").put("title", "Espresso").put("text", "A short strong coffee.")
						.put("price", 250).put("category_id", appId + "-c1")
						.put("options", new JSONArray().put(new JSONObject().put("title", "Size").put("multiple", false).put("items", sizes))
								.put(new JSONObject().put("title", "Extras").put("multiple", true).put("items", extras))))
				.put(new JSONObject().put("id", appId + "-i2").put("title", "Croissant").put("text", "Baked every morning.")
						.put("price", 300).put("category_id", appId + "-c2").put("options", new JSONArray()));
		JSONArray categories = new JSONArray()
				.put(new JSONObject().put("id", appId + "-c1").put("title", "Coffee"))
				.put(new JSONObject().put("id", appId + "-c2").put("title", "Pastries"));
		JSONArray messages = new JSONArray()
				.put(new JSONObject().put("id", appId + "-n1").put("title", "Welcome")
						.put("text", "Your app is ready. Edit its details and publish it.").put("seen", false));
		return new JSONObject().put("id", appId).put("title", ownerName + "'s Shop")
				.put("description", "Coffee and pastries in the heart of town.")
				.put("about", "We serve fresh coffee and pastries every day.\nCome and visit us!")
				.put("links", new JSONArray().put(new JSONObject().put("title", "Website")
						.put("url", "https://shop.example/shop/" + appId).put("icon", "\uf07a")))
				.put("branches", new JSONArray().put(branch)).put("categories", categories).put("items", items)
				.put("payment_methods", payments).put("coupons", new JSONArray()).put("messages", messages).put("status", 0).put("version", "1.0")
				.put("share_link", "https://shop.example/app/" + appId).put("mode", "purchasesoff")
				.put("language", "es").put("revision", 1);
	}

	static JSONArray flyers(String flyerId)
	{
		return new JSONArray().put(new JSONObject().put("id", flyerId).put("title", "Grand opening")
				.put("text", "Two coffees for the price of one, all week."));
	}

	static JSONArray pages(boolean marketing)
	{
		if (marketing)
			return new JSONArray().put(page("promo", "Promotion", false)).put(page("contact", "Contact us", false));
		return new JSONArray().put(page("home", "Home", false)).put(page("catalog", "Catalog", false))
				.put(page("about", "About us", false)).put(page("chat", "Chat", false)).put(page("admin", "Admin", true));
	}

	static JSONObject page(String key, String label, boolean reserved)
	{
		return new JSONObject().put("key", key).put("label", label).put("reserved", reserved);
	}

}
