package com.lanretec.appeditor;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.core.Params;
import com.lanretec.framework.ui.Screen;
import com.lanretec.framework.ui.impl.ImageCache;
import com.lanretec.framework.ui.layout.LayoutImageItem;
import com.lanretec.framework.ui.layout.LayoutItem;
import com.lanretec.framework.ui.layout.LayoutTextItem;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;
import com.lanretec.navigation.Navigator;

import org.json.JSONTokener;

import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * The session: the signed-in shop owner (or the customer of a shop's app), the app being edited
 * and everything loaded with it. Every server operation of the editor goes through here; the
 * reply of each is handled by the callback named after it.
 *
 * Loads that the editor needs are chained: login() signs in (AccountLoginCallback), saves the
 * account's app id, or a new app's (AppIdSaveCallback loads it), then loads settings, flyers and
 * pages; resume() starts from the saved session (AccountSetupCallback, ResumeEditorCallback) and
 * reloads the same. Sections (app details, flyers) are also kept in the settings, so a resumed
 * session shows the app before the server answers and keeps unsaved edits (IS_APP_EDITED).
 */
public class AppEditor extends DataStore
{

	/**
	 * Both arrays share indexes, so a code and its name must stay at the same position.
	 */
	public static final String[] LANGUAGE_CODES = { "en", "es", "he" };
	public static final String[] LANGUAGE_NAMES = { "TXT_LANGUAGE_EN", "TXT_LANGUAGE_ES", "TXT_LANGUAGE_HE" };

	/** The countries orders are shipped to, as the server lists them (loadCountries). */
	String[] countryNames = new String[0];

	public static boolean isMarketing;
	public static boolean multiBranch;
	LoadReport loadReport;

	public String email;
	public String accountName;
	public BentoDictionary managedApp;
	public AppModel app;

	public boolean pagesInitialized;
	public boolean silentSave;
	public Vector pages = new Vector();
	public Vector reservedPages = new Vector();

	/** Flyers (ListItem) by id, and their ids in order. */
	public Hashtable flyerCache = new Hashtable();
	public Vector flyerIds = new Vector();
	public ListItem promotedFlyer;
	String promotedFlyerId;

	/** Changes (PendingChange) and states (BentoDictionary) not yet settled with the server. */
	public Vector pendingChanges = new Vector();
	public Vector pendingStates = new Vector();

	/** Items of the app, flyers, messages and coupons (ListItem) by id. */
	final Hashtable items = new Hashtable();
	/** Sections stored by storeSection, by name. */
	final Hashtable sections = new Hashtable();

	/** The public room's user and options, as room_public answers them. */
	public Object userId;
	public Object userName;
	public Object roomOptions;

	Object redeemedItem;
	/** The private chats (PendingChange: id the chat's, title its last text, time) of the chats tab. */
	public Vector chats = new Vector();

	/**
	 * The steps run in this order; see LoadStep.
	 */
	static final int STEP_APP_ID = 0;
	static final int STEP_APP = 1;
	static final int STEP_SETTINGS = 2;
	static final int STEP_FLYERS = 3;
	static final int STEP_PAGES = 4;
	static final int STEP_DONE = 5;

	public AppEditor()
	{
		applySettings();
	}

	// ---- session

	/**
	 * True when a session is saved: a shop owner's (ADMIN_ID with APP_ID) or a customer's app
	 * (APP_ID alone).
	 */
	public boolean hasSession()
	{
		String admin = AppSettings.getString("ADMIN_ID", null);
		String savedApp = AppSettings.getString("APP_ID", null);
		// This reduces to APP_ID being saved. An ADMIN_ID without an APP_ID is not a session.
		return admin != null && savedApp != null || admin == null && savedApp != null;
	}

	/**
	 * Reads the saved ids and account values into the session; requests use them from now on.
	 */
	public void applySettings()
	{
		this.adminId = AppSettings.getString("ADMIN_ID", null);
		this.appId = AppSettings.getString("APP_ID", null);
		this.custId = AppSettings.getString("CUST_ID", null);
		this.email = AppSettings.getString("EMAIL", null);
		this.accountName = AppSettings.getString("NAME", null);
		// The client is reset after the ids are read.
		this.client.reset();
	}

	/**
	 * Signs in and loads the app, its settings, flyers and pages; cb gets 0 when the editor can be
	 * shown, or the failing status.
	 */
	public void login(String email, String password, ResultCallback cb)
	{
		Params params = new Params();
		params.put("email", email);
		params.put("password", password);
		this.client.call("account_login", params, new AccountLoginCallback(this, new LoadStep(STEP_APP_ID, cb)));
	}

	/**
	 * Starts with the saved session: shows what was stored, fetches the account and reloads the
	 * app, settings, flyers and pages; cb gets 0 when done, or the failing status (-1 when no
	 * session is saved).
	 */
	public void resume(ResultCallback cb)
	{
		applySettings();
		if (!hasSession()) {
			// Posted rather than called, so cb never hears before resume returns.
			Dispatcher.post(new DeferredResultCallback(this, cb));
			return;
		}
		// Stored sections are shown first, so the editor has the app and flyers before either
		// request answers.
		restoreSections();
		if (this.adminId != null) {
			this.client.call("account_get", createParams(), new AccountSetupCallback(this));
			// account_get and session_resume are sent together and answer in any order. A failing
			// session_resume reaches both the resume callback and cb.
			this.client.call("session_resume", createParams(), new ResumeReply(new ResumeEditorCallback(this, cb), cb));
		}
		else
			reopenApp(cb);
	}

	/**
	 * mode 2: the app, settings, flyers and pages; otherwise the settings only.
	 */
	public void reloadData(int mode, ResultCallback cb)
	{
		// Mode 2 enters the chain at STEP_APP as if a step had just succeeded. Any other mode runs
		// settings_load alone and hands cb its status.
		if (mode == 2)
			new LoadStep(STEP_APP, cb).onResult(0);
		else
			loadSettings(cb);
	}

	/**
	 * Signs a customer of the app in (made on first use); the customer's id is saved as CUST_ID.
	 */
	public void customerLogin(String name, String customerEmail, ResultCallback cb)
	{
		Params params = createParams();
		params.put("name", name);
		params.put("email", customerEmail);
		this.client.call("customer_login", params, new CustomerReply(cb));
	}

	/**
	 * A customer's copy opens the shop's app again: once the server has it, it is reloaded.
	 */
	public void reopenApp(ResultCallback cb)
	{
		this.client.call("app_reopen", createParams(), new ResumeReply(new ReopenAppCallback(this, cb), cb));
	}

	/**
	 * Signs out: the push address is unregistered while the session still names the user.
	 */
	public void logout(ResultCallback cb)
	{
		AppContext.getInstance().unregisterPush();
		this.client.call("account_logout", createParams(), new PassthroughCallback(this, cb));
	}

	/**
	 * Forgets the session: every setting but the private ones, the app and what was loaded.
	 */
	public void clearSession()
	{
		AppSettings.clearNonPrivate();
		AppSettings.save();
		applySettings();
		AppContext.getInstance().refreshPush();
		this.app = null;
		this.managedApp = null;
		this.pagesInitialized = false;
		this.pages.removeAllElements();
		this.reservedPages.removeAllElements();
		this.flyerCache.clear();
		this.flyerIds.removeAllElements();
		this.promotedFlyer = null;
		this.pendingChanges.removeAllElements();
		this.pendingStates.removeAllElements();
		this.items.clear();
		this.sections.clear();
		this.entries.clear();
	}

	/**
	 * Makes a new app and loads it; an edit still pending is saved to the old app first.
	 */
	public void create(final ResultCallback cb)
	{
		// After a successful save, create runs again, and it reaches app_create only once
		// IS_APP_EDITED reads false. A failed save ends here with its status, and no app is made.
		if (AppSettings.getBoolean("IS_APP_EDITED", false))
			saveApp(status -> {
				if (status == 0)
					create(cb);
				else
					cb.onResult(status);
			});
		else
			this.client.call("app_create", createParams(), new CreateReply(cb));
	}

	/**
	 * Deletes the app on the server; once it is gone, its stored copy is forgotten.
	 */
	public void deleteApp(final ResultCallback cb)
	{
		this.client.call("app_delete", createParams(), new ResultCallback() {
			@Override
			public void onResult(int status)
			{
				// The local edit state is dropped only when the server deleted the app; cb hears
				// either way.
				if (status == 0)
					resetApp();
				cb.onResult(status);
			}
		});
	}

	public void saveAppId(String newAppId, ResultCallback cb)
	{
		Params params = createParams();
		params.put("app_id", newAppId);
		this.client.call("app_id_save", params, new AppIdSaveCallback(this, newAppId, cb));
	}

	public void changeEmail(String newEmail, ResultCallback cb)
	{
		Params params = createParams();
		params.put("email", newEmail);
		this.client.call("email_save", params, new EmailSaveCallback(this, newEmail, cb));
	}

	public void saveWithdrawal(int type, BentoDictionary data, ResultCallback cb)
	{
		Params params = createParams();
		params.put("type", Integer.valueOf(type));
		params.put("data", data);
		this.client.call("withdrawal_save", params, new WithdrawalCallback(this, type, data, cb));
	}

	public void changeLanguage(String language, ResultCallback cb)
	{
		Params params = createParams();
		params.put("language", language);
		this.client.call("language_save", params, new SettingReply("LANGUAGE", language, cb));
	}

	public String getLanguage()
	{
		// With no language saved, the first code ("en") applies.
		return AppSettings.getString("LANGUAGE", LANGUAGE_CODES[0]);
	}

	public void setFbPolling(boolean polling, ResultCallback cb)
	{
		Params params = createParams();
		params.put("enabled", Boolean.valueOf(polling));
		// The setting is stored as "1" or "0", and only once the server accepted it.
		this.client.call("fb_polling_set", params, new SettingReply("FB_POLLING", polling ? "1" : "0", cb));
	}

	public boolean isFbSyncEnabled()
	{
		return AppSettings.getBoolean("FB_POLLING", false);
	}

	public void sendFacebookAnswer(boolean yes, ResultCallback cb)
	{
		Params params = createParams();
		params.put("answer", Boolean.valueOf(yes));
		// Without cb, the reply is not handled at all.
		this.client.call("fb_answer", params, cb != null ? new PassthroughCallback(this, cb) : null);
	}

	public String email()
	{
		return this.email;
	}

	/**
	 * The signed-in user's name: the owner's, else the customer's.
	 */
	public String getAdminName()
	{
		// The owner's name comes first; CUST_NAME is used only when no NAME is saved.
		return this.accountName != null ? this.accountName : AppSettings.getString("CUST_NAME", null);
	}

	// ---- loads

	public void loadApp(ResultCallback cb)
	{
		if (this.appId == null) {
			// A null cb gets nothing; otherwise cb hears after this returns, and no request is
			// sent.
			if (cb != null)
				Dispatcher.post(new DeferredResultCallback(this, cb));
			return;
		}
		Params params = createParams();
		params.put("app_id", this.appId);
		this.client.call("app_load", params, new AppLoadCallback(this, cb, true));
	}

	public void loadSettings(ResultCallback cb)
	{
		this.client.call("settings_load", createParams(), new SettingsLoadCallback(this, cb));
	}

	public void loadFlyers(ResultCallback cb)
	{
		this.client.call("flyers_load", createParams(), new FlyersLoadCallback(this, cb));
	}

	public void loadPages(ResultCallback cb)
	{
		Params params = createParams();
		params.put("marketing", Boolean.valueOf(isMarketing));
		// Both modes call pages_load; only the handler of the reply differs.
		if (isMarketing)
			this.client.call("pages_load", params, new MarketingPagesCallback(this, cb));
		else
			this.client.call("pages_load", params, new NonMarketingPagesCallback(this, cb));
	}

	public void loadSubscription(ResultCallback cb)
	{
		this.client.call("subscription_load", createParams(), new PassthroughCallback(this, cb));
	}

	public void applyPromoCode(String code, ResultCallback cb)
	{
		if (code == null) {
			// A null code sends nothing and reports 0 afterwards, on the dispatcher.
			Dispatcher.post(() -> cb.onResult(0));
			return;
		}
		Params params = createParams();
		params.put("code", code);
		this.client.call("promo_apply", params, new PassthroughCallback(this, cb));
	}

	/**
	 * The callback through which an app load reports, with the subscription and the promo code in
	 * multi-branch mode: cb hears once, after the last of them, the first failure or else 0.
	 */
	public ResultCallback wrapCallback(ResultCallback cb)
	{
		// One LoadReport is shared while the same cb is passed in, and each wrap adds one answer
		// to wait for. For example, three wraps make waiting 3; answers 0, 5 and 7 give cb a
		// single 5 after the third. Passing a different cb starts a fresh report, and the old one
		// still finishes on its own count.
		if (this.loadReport == null || this.loadReport.cb != cb)
			this.loadReport = new LoadReport(cb);
		this.loadReport.waiting++;
		return this.loadReport;
	}

	class LoadReport implements ResultCallback
	{

		final ResultCallback cb;
		int waiting;
		int status;

		LoadReport(ResultCallback cb)
		{
			this.cb = cb;
		}

		@Override
		public void onResult(int status)
		{
			// The first non-zero status sticks; later failures and successes do not replace it.
			if (this.status == 0)
				this.status = status;
			// Wrap every call before any of them can answer. An answer that brings waiting to 0
			// early reports to cb and clears the report, so the next wrap starts a new one and cb
			// hears a second time.
			if (--this.waiting > 0)
				return;
			// Only the current report is cleared, so a report finishing late never drops a newer
			// one.
			if (loadReport == this)
				loadReport = null;
			if (this.cb != null)
				this.cb.onResult(this.status);
		}

	}

	/**
	 * Indexes the app's items and coupons after the app was (re)loaded.
	 */
	public void applyItems(Object appItems)
	{
		// multiBranch is static and set on every reload; one branch or none counts as single.
		multiBranch = this.app.getBranchCount() > 1;
		// update runs before the lists are read.
		this.app.update();
		// The index is rebuilt from scratch. Flyers are put back from flyerCache afterwards, so
		// findItem still finds them after a reload.
		this.items.clear();
		indexItems((DataList)appItems);
		indexItems(this.app.list("messages"));
		indexItems(this.app.list("coupons"));
		Enumeration flyers = this.flyerCache.elements();
		while (flyers.hasMoreElements()) {
			ListItem flyer = (ListItem)flyers.nextElement();
			this.items.put(flyer.getId(), flyer);
		}
		storeEntries(this.app.list("coupons"));
	}

	void indexItems(DataList list)
	{
		if (list == null)
			return;
		Enumeration all = list.elements();
		while (all.hasMoreElements()) {
			ListItem item = new ListItem((BentoDictionary)all.nextElement());
			this.items.put(item.getId(), item);
		}
	}

	/**
	 * Keeps the app's theme for the views; with an item, the item shows it.
	 */
	public void applyTheme(LayoutItem item, int index)
	{
		AppSettings.putString("APP_THEME", this.app.data.getString("theme"));
	}

	/**
	 * Keeps the app's layout for the views; with an item, the item shows it.
	 */
	public void applyLayout(LayoutItem item, int index)
	{
		AppSettings.putString("APP_LAYOUT", this.app.data.getString("layout"));
	}

	public Object getCurrentBranchId()
	{
		String branchId = AppSettings.getString("BRANCH_ID", null);
		// With no saved branch, the first branch of the app is current. With no app or no
		// branches, the result is null.
		if (branchId == null && this.app != null && this.app.getBranchCount() > 0)
			return this.app.getBranch(0).id();
		return branchId;
	}

	@Override
	public AppModel getBranches()
	{
		return this.app;
	}

	public AppModel getApp()
	{
		return this.app;
	}

	public Object publishedId()
	{
		return this.app != null ? this.app.publishedId() : null;
	}

	public ListItem findItem(String id)
	{
		return id != null ? (ListItem)this.items.get(id) : null;
	}

	// ---- flyers

	public void storeCollection(Object cache, Object ids, DataList list)
	{
		Hashtable byId = (Hashtable)cache;
		Vector order = (Vector)ids;
		// Both collections are emptied first, so a null list leaves no flyers. A repeated id
		// appears twice in the order but once by id.
		byId.clear();
		order.removeAllElements();
		if (list == null)
			return;
		Enumeration all = list.elements();
		while (all.hasMoreElements()) {
			ListItem item = new ListItem((BentoDictionary)all.nextElement());
			byId.put(item.getId(), item);
			order.addElement(item.getId());
			this.items.put(item.getId(), item);
		}
	}

	public ListItem findFlyer(Object id)
	{
		return id != null ? (ListItem)this.flyerCache.get(id) : null;
	}

	public Object getPromotedFlyerId()
	{
		// The id promoted in this session wins over the saved one.
		if (this.promotedFlyerId != null)
			return this.promotedFlyerId;
		return AppSettings.getString("PROMOTED_FLYER_ID", null);
	}

	public void promoteFlyer(String flyerId)
	{
		// Set before the request, so getPromotedFlyerId reports this id at once, whatever the
		// server answers.
		this.promotedFlyerId = flyerId;
		Params params = createParams();
		params.put("flyer_id", flyerId);
		this.client.call("flyer_promote", params, new PromoteFlyerCallback(this));
	}

	// ---- sections

	/**
	 * Keeps a section of loaded data (APP_DETAILS, FLYERS, PROMOTE_FLYER...) in memory and in the
	 * settings, so the next start can show it before the server answers.
	 */
	public void storeSection(String name, Object data)
	{
		this.sections.put(name, data);
		// Every call writes the settings out, so a section survives a restart as soon as it is
		// stored.
		AppSettings.putString("SECTION_" + name, ApiClient.toJson(data).toString());
		AppSettings.save();
	}

	Object getSection(String name)
	{
		// Memory first, then the stored JSON, which is decoded once and kept. Null when neither
		// has the name.
		Object section = this.sections.get(name);
		if (section == null) {
			String stored = AppSettings.getString("SECTION_" + name, null);
			if (stored != null) {
				section = ApiClient.fromJson(new JSONTokener(stored).nextValue());
				if (section != null)
					this.sections.put(name, section);
			}
		}
		return section;
	}

	void restoreSections()
	{
		Object details = getSection("APP_DETAILS");
		if (details instanceof BentoDictionary) {
			// An app already in memory keeps its object and only its data is replaced. applyItems
			// then needs app set, which both branches ensure.
			if (this.app != null)
				this.app.data = (BentoDictionary)details;
			else
				this.app = new AppModel(this, (BentoDictionary)details);
			applyItems(this.app.getItems());
		}
		Object flyers = getSection("FLYERS");
		// Only a stored list is taken; anything else leaves the flyers as they were.
		if (flyers instanceof DataList)
			storeCollection(this.flyerCache, this.flyerIds, (DataList)flyers);
	}

	// ---- editing

	/**
	 * The app was changed here: it is kept as edited until saved, and loads leave it alone.
	 */
	void appEdited()
	{
		// The flag is only put here. The save inside storeSection is what keeps it across
		// restarts, so keep this line before that call.
		AppSettings.putBoolean("IS_APP_EDITED", true);
		storeSection("APP_DETAILS", this.app.data);
	}

	/**
	 * Drops the local edit state: the app is no longer marked edited, its stored details and the
	 * unsettled changes are dropped.
	 */
	public void resetApp()
	{
		AppSettings.putBoolean("IS_APP_EDITED", false);
		AppSettings.remove("SECTION_APP_DETAILS");
		AppSettings.save();
		this.sections.remove("APP_DETAILS");
		this.pendingChanges.removeAllElements();
		this.pendingStates.removeAllElements();
	}

	public boolean hasPendingChanges()
	{
		return AppSettings.getBoolean("IS_APP_EDITED", false) || this.pendingChanges.size() > 0;
	}

	public void saveApp(ResultCallback cb)
	{
		Params params = createParams();
		params.put("app_id", this.appId);
		params.put("app", this.app.data);
		// With nobody waiting, ViewRefresh redraws the editor unless silentSave is set.
		this.client.call("app_save", params, new AppSaveCallback(this, cb != null ? cb : new ViewRefresh()));
	}

	/**
	 * Saves the edited app as the changes of this session; the saver commits once it is saved.
	 */
	public void saveChanges(AppStateSaver saver)
	{
		Params params = createParams();
		params.put("app_id", this.appId);
		params.put("app", this.app.data);
		this.client.call("changes_save", params, new ChangesSaveCallback(this, saver));
	}

	/**
	 * Sends the pending states and changes; the reply's entries update the cached ones, and the
	 * saver commits when a change was made against an older revision.
	 */
	public void syncChanges(AppStateSaver saver)
	{
		Params params = createParams();
		DataList states = new DataList();
		// The pending lists are copied as they stand at the call; nothing here empties them.
		states.addAll(this.pendingStates);
		params.put("states", states);
		DataList changes = new DataList();
		for (int i = 0; i < this.pendingChanges.size(); i++)
			changes.add(((PendingChange)this.pendingChanges.elementAt(i)).data);
		params.put("changes", changes);
		this.client.call("changes_sync", params, new EntryReply(new PendingChangesCallback(this, saver)));
	}

	public void removeBranch(int index)
	{
		this.app.removeBranch(index);
	}

	public void setAbout(com.lanretec.framework.core.DataList about)
	{
		this.app.setLinks(about);
	}

	public void setCover(String imageId, String fileName)
	{
		// Both fields are set before changed() is called.
		this.app.data.put("cover", imageUrl(imageId));
		this.app.data.put("cover_file", fileName);
		this.app.changed();
	}

	public void setLogo(String imageId, String fileName)
	{
		this.app.data.put("logo", imageUrl(imageId));
		this.app.data.put("logo_file", fileName);
		this.app.changed();
	}

	/**
	 * A picked image's bytes as a data url, so that they are saved and loaded with the app.
	 */
	static String imageUrl(String imageId)
	{
		// The data url has no media type. The bytes travel inside the app's data, so app_save
		// carries them.
		return "data:;base64," + Base64.getEncoder().encodeToString(ImageCache.getInstance().get(imageId));
	}

	/**
	 * Redraws the editor when it is the current screen.
	 */
	public void refreshView()
	{
		Screen screen = Navigator.getInstance().current();
		if (screen instanceof EditorScreen)
			((EditorScreen)screen).refresh();
	}

	/**
	 * Brings the editor up to date after a chat closed: the unread count, then the view.
	 */
	public void resync(Object context)
	{
		updateUnreadCount(null);
		refreshView();
	}

	// ---- items, coupons, payment

	public Vector coupons()
	{
		return couponList(false);
	}

	public Vector refundedCoupons()
	{
		return couponList(true);
	}

	Vector couponList(boolean refunded)
	{
		Vector list = new Vector();
		// With no app loaded, both coupon lists are empty.
		if (this.app == null)
			return list;
		DataList all = this.app.list("coupons");
		for (int i = 0; i < all.size(); i++) {
			BentoDictionary data = (BentoDictionary)all.get(i);
			CachedEntry entry = getCoupon(data.getString("id"));
			// The cached entry is preferred, so states settled with the server show over the app's
			// copy.
			if (entry == null)
				entry = new CachedEntry(data);
			// A coupon of status 4 goes to refundedCoupons and any other to coupons, so each
			// coupon lands in exactly one of the two.
			if ((entry.getStatus() == 4) == refunded)
				list.addElement(entry);
		}
		return list;
	}

	public void markSeen(String itemId, ResultCallback cb)
	{
		Params params = createParams();
		params.put("item_id", itemId);
		this.client.call("item_seen", params, cb);
	}

	/**
	 * Marks an item seen here, after the server was told.
	 */
	public void markSeen(String itemId)
	{
		ListItem item = findItem(itemId);
		if (item != null)
			item.markSeen();
		refreshView();
	}

	public void redeemCoupon(CachedEntry coupon, String topic, String text, ResultCallback cb)
	{
		// Kept before the request, so it holds this coupon's item even when the redeem fails.
		this.redeemedItem = findItem(coupon.data.getString("item_id"));
		Params params = createParams();
		params.put("coupon_id", coupon.getId());
		params.put("topic", topic);
		params.put("text", text);
		this.client.call("coupon_redeem", params, new EntryReply(cb));
	}

	public Object getRedeemedItem()
	{
		return this.redeemedItem;
	}

	/**
	 * Buys an item; the callback (a ResponseCallback or a ResultCallback) gets the reply.
	 */
	public void checkout(Object itemId, Object cb)
	{
		checkout(itemId, null, null, cb);
	}

	/**
	 * Buys an item with the order's choices (preferences, branch_id); paid with a method, the method's
	 * title goes as the shipping method, with the buyer's shipping details.
	 */
	public void checkout(Object itemId, Object order, PaymentMethod method, Object cb)
	{
		Params params = createParams();
		params.put("item_id", itemId);
		params.put("order", order);
		if (method != null) {
			params.put("shipping_method", method.title());
			// Shipping details go only with a payment method, and they are read from section ORDER
			// at this moment.
			params.put("shipping_info", order().data);
		}
		this.client.call("checkout", params, cb);
	}

	/**
	 * The buyer's shipping details, as last entered (section ORDER).
	 */
	public Order order()
	{
		Object saved = getSection("ORDER");
		// With no saved dictionary, Order gets null.
		return new Order(saved instanceof BentoDictionary ? (BentoDictionary)saved : null);
	}

	public String contactUrl()
	{
		return AppSettings.getString("CONTACT_URL", null);
	}

	public String[] countries()
	{
		return this.countryNames;
	}

	public void loadCountries(final ResultCallback cb)
	{
		this.client.call("countries_load", createParams(), (ResponseCallback)(status, args) -> {
			if (status == 0)
				this.countryNames = (String[])((DataList)args.get("countries")).toArray(new String[0]);
			cb.onResult(status);
		});
	}

	/**
	 * Saves a flyer (a new one when the values have no id) for the form's action, then loads the
	 * flyers again; cb gets the status.
	 */
	public void saveFlyer(Map values, final ResultCallback cb)
	{
		Params params = createParams();
		params.putAll(values);
		// The request is named after the form's action: action "save" calls "flyer_save". On
		// success cb hears the status of the flyers reload, not of this call.
		this.client.call("flyer_" + values.get("action"), params, (ResultCallback)status -> {
			if (status == 0)
				loadFlyers(cb);
			else
				cb.onResult(status);
		});
	}

	/**
	 * Fetches content (a call to action page) for the callback.
	 */
	public void fetchContent(String url, ContentCallback cb)
	{
		this.client.fetch(url, cb);
	}

	// ---- images and names

	/**
	 * The chat's user name; while it is not known, item gets it when the chat loads.
	 */
	public String getUserName(String chatId, LayoutTextItem item, int index)
	{
		// The item is kept only while the chat's user is unknown. A known user clears it, so an
		// earlier item is not updated with this chat's name.
		this.nameItem = this.users.containsKey(chatId) ? null : item;
		return getSenderName(chatId, null, index);
	}

	/**
	 * A map image of the branch's place ("map:LAT,LON"), or null when it has no location.
	 */
	public String getMapImage(Branch branch, String mask, Object list, int index)
	{
		if (branch.getLocation() == null)
			return null;
		return "map:" + branch.getLatitude() + "," + branch.getLongitude();
	}

	public String loadCoverImage(LayoutImageItem item, int index)
	{
		return AppContext.getInstance().loadImage(this.app != null ? this.app.getCover() : null, "default_cover", item, index);
	}

	// ---- chat

	public void setChatOpen(boolean open)
	{
		Params params = createParams();
		params.put("open", Boolean.valueOf(open));
		// Only closing a chat has a reply handler; an opening has none.
		this.client.call("chat_state", params, open ? null : new ObjectReply(new AppEditorCallback(this)));
	}

	/**
	 * Opens the public room: room_public answers the user's id and name in it and the room's
	 * options, then the chat screen opens.
	 */
	public void openPublicRoom()
	{
		this.client.call("room_public", createParams(), new ObjectReply(new PublicRoomCallback(this)));
	}

	/**
	 * Opens the chat screen on a chat; "PUBLIC_ROOM" (or null) is the public one.
	 */
	public void openChat(Object caller, Object chatUserId, Object chatUserName, String chatId, boolean selectLast,
			Object options, Object cb)
	{
		// "PUBLIC_ROOM" and null both open the public room.
		String id = chatId == null || chatId.equals("PUBLIC_ROOM") ? null : chatId;
		Navigator.getInstance().showScreen(AppContext.CHAT_SCREEN, new NameValue(id, null));
	}

	/**
	 * Loads the private chats for the chats tab, then redraws the editor.
	 */
	public void loadChats()
	{
		this.client.call("chats_load", createParams(), new ChatsReply());
	}

	public void fetchNotificationState(String chatId, ResultCallback cb)
	{
		Params params = createParams();
		params.put("chat_id", chatId);
		this.client.call("notif_state_get", params, new NotifStateReply(cb));
	}

	public void setNotificationState(String chatId, boolean enabled, ResultCallback cb)
	{
		Params params = createParams();
		params.put("chat_id", chatId);
		params.put("enabled", Boolean.valueOf(enabled));
		this.client.call("notif_state_set", params, cb != null ? new PassthroughCallback(this, cb) : null);
	}

	// ---- logs

	public void logScreen(String name)
	{
		logEvent("screen " + name, 1);
	}

	public void logDuration(String name, long ms)
	{
		logEvent(name + " " + ms + " ms", 1);
	}

	// ---- replies

	/**
	 * One step of the loads the editor needs; a failure ends them with its status.
	 */
	class LoadStep implements ResultCallback
	{

		final int step;
		final ResultCallback done;

		LoadStep(int step, ResultCallback done)
		{
			this.step = step;
			this.done = done;
		}

		@Override
		public void onResult(int status)
		{
			// Any failure ends the chain: done hears that status, and no later step runs.
			if (status != 0) {
				if (this.done != null)
					this.done.onResult(status);
				return;
			}
			// Each step hands on a new LoadStep for the next one, so the order is always app id or
			// app, settings, flyers, pages. Both branches of STEP_APP_ID go on at STEP_SETTINGS,
			// because saving an app id loads the app.
			switch (this.step) {
				case STEP_APP_ID:
					String managedId = managedApp != null ? managedApp.getString("app_id") : null;
					if (managedId != null)
						saveAppId(managedId, new LoadStep(STEP_SETTINGS, this.done));
					else
						create(new LoadStep(STEP_SETTINGS, this.done));
					break;
				case STEP_APP:
					// Without an app id there is nothing to load, so the chain moves straight on
					// to the settings.
					if (appId != null)
						loadApp(new LoadStep(STEP_SETTINGS, this.done));
					else
						new LoadStep(STEP_SETTINGS, this.done).onResult(0);
					break;
				case STEP_SETTINGS:
					loadSettings(new LoadStep(STEP_FLYERS, this.done));
					break;
				case STEP_FLYERS:
					loadFlyers(new LoadStep(STEP_PAGES, this.done));
					break;
				case STEP_PAGES:
					loadPages(new LoadStep(STEP_DONE, this.done));
					break;
				// STEP_DONE lands here; done hears 0 once, after pages_load answered.
				default:
					if (this.done != null)
						this.done.onResult(0);
			}
		}

	}

	/**
	 * The answer to session_resume or app_reopen: every status goes to the resumed callback (which
	 * reloads on success); a failure also reaches the caller, which would otherwise never hear.
	 */
	class ResumeReply implements ResultCallback
	{

		final ResultCallback resumed;
		final ResultCallback caller;

		ResumeReply(ResultCallback resumed, ResultCallback caller)
		{
			this.resumed = resumed;
			this.caller = caller;
		}

		@Override
		public void onResult(int status)
		{
			// The resume callback hears every status first; the caller hears only failures, and
			// after it.
			this.resumed.onResult(status);
			if (status != 0 && this.caller != null)
				this.caller.onResult(status);
		}

	}

	/**
	 * A saved app with nobody waiting: the editor is redrawn unless the save was silent.
	 */
	class ViewRefresh implements ResultCallback
	{

		@Override
		public void onResult(int status)
		{
			if (!silentSave)
				refreshView();
		}

	}

	/**
	 * Keeps a setting the server accepted, then reports the status.
	 */
	class SettingReply implements ResponseCallback
	{

		final String key;
		final String value;
		final ResultCallback callback;

		SettingReply(String key, String value, ResultCallback callback)
		{
			this.key = key;
			this.value = value;
			this.callback = callback;
		}

		@Override
		public void onResponse(int status, Hashtable args)
		{
			if (status == 0) {
				// The setting is saved only on success.
				AppSettings.putString(this.key, this.value);
				AppSettings.save();
			}
			if (this.callback != null)
				this.callback.onResult(status);
		}

	}

	/**
	 * A new app was made: its id is saved (which loads it), or the failure reported.
	 */
	class CreateReply implements ResponseCallback
	{

		final ResultCallback callback;

		CreateReply(ResultCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public void onResponse(int status, Hashtable args)
		{
			if (status == 0)
				saveAppId((String)args.get("app_id"), this.callback);
			else
				this.callback.onResult(status);
		}

	}

	/**
	 * Keeps the signed-in customer's id, then reports the status.
	 */
	class CustomerReply implements ResponseCallback
	{

		final ResultCallback callback;

		CustomerReply(ResultCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public void onResponse(int status, Hashtable args)
		{
			if (status == 0) {
				AppSettings.putString("CUST_ID", (String)args.get("cust_id"));
				AppSettings.putString("CUST_NAME", (String)args.get("name"));
				AppSettings.save();
				// Reapplying picks up the new CUST_ID, so the next requests carry it.
				applySettings();
				// Users are keyed by cust_id, and each holds the whole reply.
				users.put(args.get("cust_id"), args);
			}
			if (this.callback != null)
				this.callback.onResult(status);
		}

	}

	class ChatsReply implements ResponseCallback
	{

		@Override
		public void onResponse(int status, Hashtable args)
		{
			// A failure leaves the chats as they were and draws nothing.
			if (status != 0)
				return;
			users.putAll((BentoDictionary)args.get("users"));
			// The list is replaced entirely with the reply's chats.
			chats.removeAllElements();
			DataList list = (DataList)args.get("chats");
			for (int i = 0; i < list.size(); i++)
				chats.addElement(new PendingChange(AppEditor.this, (BentoDictionary)list.get(i)));
			refreshView();
		}

	}

	/**
	 * The notification state of a chat: 1 on, 0 off, or the failing status.
	 */
	class NotifStateReply implements ResponseCallback
	{

		final ResultCallback callback;

		NotifStateReply(ResultCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public void onResponse(int status, Hashtable args)
		{
			if (status == 0) {
				Object enabled = args.get("enabled");
				// Anything but Boolean.TRUE counts as off.
				this.callback.onResult(Boolean.TRUE.equals(enabled) ? 1 : 0);
			}
			else
				this.callback.onResult(status);
		}

	}

	/**
	 * Hands a successful reply's args to an ObjectCallback; the public room's values are kept
	 * first.
	 */
	class ObjectReply implements ResponseCallback
	{

		final com.lanretec.framework.util.ObjectCallback target;

		ObjectReply(com.lanretec.framework.util.ObjectCallback target)
		{
			this.target = target;
		}

		@Override
		public void onResponse(int status, Hashtable args)
		{
			// On failure the target is never invoked.
			if (status != 0)
				return;
			// The room's values are kept only when the reply names a user, and before the target
			// runs.
			if (args.get("user_id") != null) {
				userId = args.get("user_id");
				userName = args.get("user_name");
				roomOptions = args.get("options");
			}
			this.target.invoke(args);
		}

	}

}
