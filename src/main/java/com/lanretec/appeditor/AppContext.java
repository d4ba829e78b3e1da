package com.lanretec.appeditor;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.core.TextUtils;
import com.lanretec.framework.os.ServiceHost;
import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.ui.ActionHandler;
import com.lanretec.framework.ui.DialogListener;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.NotificationInfo;
import com.lanretec.framework.ui.Popup;
import com.lanretec.framework.ui.Screen;
import com.lanretec.framework.ui.UIListener;
import com.lanretec.framework.ui.impl.ConsoleHost;
import com.lanretec.framework.ui.impl.ImageCache;
import com.lanretec.framework.ui.impl.NotificationCenterImpl;
import com.lanretec.framework.ui.layout.EventHandler;
import com.lanretec.framework.ui.layout.LayoutButtonItem;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutImageItem;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutManager;
import com.lanretec.framework.ui.layout.LayoutRollerItem;
import com.lanretec.framework.ui.layout.LayoutTextItem;
import com.lanretec.framework.ui.layout.ListAdapter;
import com.lanretec.framework.ui.layout.ListRow;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;
import com.lanretec.navigation.Navigator;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * The application: holds the session, shows the screens, popups, the wait overlay and the forms
 * that open over the current screen.
 */
public class AppContext
{

	public static final int START_SCREEN = 1;
	public static final int MAIN_SCREEN = 2;
	public static final int CHAT_SCREEN = 3;

	/**
	 * Created by the first getInstance call, which main makes before anything else.
	 */
	private static AppContext instance;

	// The one AppEditor.
	AppEditor session;

	// The wait overlay while it is open.
	LayoutView layout;

	// Root and current panel of the form open over the screen (the "popup" overlay).
	LayoutContainerItem uiRoot;
	LayoutContainerItem currentPanel;

	CountryList countryList;

	PushService pushService;

	// Name and cancel handler of the dialog opened with openDialog.
	private String dialogName;
	private ActionHandler dialogCancel;

	// False after a server call failed for want of a connection, until one gets through.
	boolean online = true;

	// Set once billing sold the subscription (SubscribeAction).
	boolean subscribed;

	AppContext()
	{
		this.session = new AppEditor();
	}

	public static AppContext getInstance()
	{
		if (instance == null)
			instance = new AppContext();
		return instance;
	}

	public AppEditor getEditor()
	{
		return this.session;
	}

	public static void main(String[] args)
	{
		AppContext context = getInstance();
		AppEditor editor = context.getEditor();

		Navigator navigator = Navigator.getInstance();
		// Ids are registered before resume, so every showScreen from then on finds its screen.
		navigator.register(START_SCREEN, StartScreen::new);
		navigator.register(MAIN_SCREEN, EditorScreen::new);
		navigator.register(CHAT_SCREEN, ChatScreen::new);

		ServiceHost host = new ServiceHost();
		context.pushService = new PushService(host);
		host.startService(context.pushService);
		NotificationCenterImpl.setTapHandler(context::openNotification);

		editor.resume(new StartCallback(context));
		Dispatcher.settle(10000);
		// Runs only after the start work has settled, or after settle's limit has passed.
		context.askPermissions();

		ConsoleHost.run(System.in, System.out);
		System.exit(0);
	}

	/**
	 * The first screen: the editor when a session is kept (or the app is set up for customers),
	 * the start screen otherwise (also when the app could not be loaded).
	 */
	void showFirstScreen()
	{
		// Both a kept session and a loaded app are needed; missing either leads to the start
		// screen.
		showScreen(this.session.hasSession() && this.session.app != null ? MAIN_SCREEN : START_SCREEN, null);
	}

	/**
	 * At start, when the platform has not granted every permission the app uses (photos for the
	 * logo and cover, location for the address search): picking one asks the platform for it, and
	 * the prompt closes once each is answered.
	 */
	void askPermissions()
	{
		final int[] codes = { 1, 2 };
		final boolean[] pending = new boolean[codes.length];
		final int[] results = new int[codes.length];
		boolean ask = false;
		for (int i = 0; i < codes.length; i++) {
			pending[i] = !Platform.hasPermission(codes[i]);
			// results holds 1 when granted and 0 otherwise. A row reads "ask" while pending, and
			// "refused" when 0 and no longer pending.
			results[i] = pending[i] ? 0 : 1;
			ask |= pending[i];
		}
		if (!ask)
			return;
		LayoutView view = LayoutManager.getInstance().open("permissions");
		LayoutListExItem list = (LayoutListExItem)view.findItem("permission");
		list.setAdapter(new ListAdapter() {
			@Override
			public int getCount()
			{
				return codes.length;
			}

			@Override
			public ListRow getRow(int i)
			{
				return new ListRow(null, new String[] { "!TXT_PERMISSION_" + codes[i],
						results[i] == 1 ? "!TXT_PERMISSION_GRANTED" : pending[i] ? "!TXT_PERMISSION_ASK" : "!TXT_PERMISSION_REFUSED" });
			}
		});
		// The screen takes no input while the prompt is open.
		setInteractive(false);
		view.setListener(new PermissionPromptListener(this, pending, list, results, codes, null,
				() -> LayoutManager.getInstance().close("permissions")));
	}

	public void showScreen(int id, Object arg)
	{
		Navigator.getInstance().showScreen(id, arg);
	}

	public void resetToScreen(int id, Object arg)
	{
		Navigator.getInstance().resetToScreen(id, arg);
	}

	public void exit()
	{
		System.exit(0);
	}

	// ---------------------------------------------------------------- popups

	/**
	 * A button may be given as "@image,alpha|...|TEXT"; the popup shows its text part.
	 */
	static String buttonText(String button)
	{
		if (button != null && button.startsWith("@"))
			return button.substring(button.lastIndexOf('|') + 1);
		return button;
	}

	/**
	 * Shows a popup. Button 0 is the positive one, 1 the negative one; the listener (a
	 * PopupListener, DialogListener, UIListener, ActionHandler, Runnable or null) gets the button.
	 * A popup with a tag replaces an open popup of the same tag.
	 */
	public void showPopup(String tag, String title, String text, String positive, String negative, Object image, Object listener)
	{
		// A popup without a tag never replaces another one.
		if (tag != null)
			Popup.closeTag(tag);
		new Popup(tag, title, text, new String[] { buttonText(positive), buttonText(negative) }, listener).show();
	}

	public void showMessage(String text, String positive, String negative, Object title, Object listener)
	{
		showPopup(null, title == null ? null : title.toString(), text, positive, negative, null, listener);
	}

	public void showMessage(String text)
	{
		showMessage(text, "!TXT_OK", null, null, null);
	}

	public void showAlert(String text, String title, Object listener)
	{
		showMessage(text, "!TXT_OK", null, title, listener);
	}

	/**
	 * Shows content with links; a link starting with linkPrefix goes to the listener as event 0
	 * with the link as its value.
	 */
	public void showDialog(String title, String content, String linkPrefix, UIListener listener)
	{
		showPopup(null, title, content, null, "!TXT_CLOSE", null, listener);
	}

	public void showError(String text, Runnable retry, Runnable cancel)
	{
		showMessage(text, "!TXT_OK", null, null, retry);
	}

	/**
	 * A popup with an input field holding value; button 0 gives the typed text to the listener.
	 */
	public void showInputPopup(Object tag, String title, String text, String value, String hint, int inputType,
			boolean multiline, String positive, String negative, Object listener)
	{
		Popup popup = new Popup(null, title, text, new String[] { buttonText(positive), buttonText(negative) }, listener);
		// A null value opens the field empty.
		popup.input = value != null ? value : "";
		popup.show();
	}

	public void showToast(String text)
	{
		Platform.report("toast: " + TextUtils.resolve(text));
	}

	public void showNote(String text)
	{
		Platform.report("note: " + TextUtils.resolve(text));
	}

	/**
	 * A server call ended; the first to fail for want of a connection shows the network error.
	 */
	void setOnline(boolean online)
	{
		// Only the switch from online to offline posts the error. Repeated failures stay silent
		// until a call gets through and resets the flag.
		if (this.online && !online)
			Dispatcher.post(new NetworkErrorTask(this));
		this.online = online;
	}

	// ---------------------------------------------------------------- wait overlay

	public void showProgress(String text)
	{
		// A second showProgress does nothing. Calls do not nest, so one hideProgress closes the
		// overlay however often it was shown.
		if (this.layout == null) {
			this.layout = LayoutManager.getInstance().open("wait");
			Dispatcher.post(new ShowWaitAnimTask(this, this.layout));
		}
	}

	public void hideProgress()
	{
		if (this.layout != null) {
			this.layout = null;
			LayoutManager.getInstance().close("wait");
		}
	}

	// ---------------------------------------------------------------- forms over the screen

	/**
	 * Opens a dialog layout over the screen, replacing the dialog open before; listener hears
	 * when it is closed without a result.
	 */
	LayoutView openDialog(String name, DialogListener listener)
	{
		// Only one dialog is tracked. The one it replaces is closed without calling its cancel
		// handler.
		if (this.dialogName != null)
			LayoutManager.getInstance().close(this.dialogName);
		this.dialogName = name;
		this.dialogCancel = listener != null ? new DialogCancelHandler(this, listener) : null;
		return LayoutManager.getInstance().open(name);
	}

	/**
	 * Closes the dialog opened with openDialog; a dialog closed without a result tells its
	 * listener with button 1.
	 */
	public void closeDialog(boolean done)
	{
		if (this.dialogName == null)
			return;
		LayoutManager.getInstance().close(this.dialogName);
		// The fields are cleared before the cancel handler runs, so the handler can open a new
		// dialog without it being closed or overwritten here.
		ActionHandler cancel = this.dialogCancel;
		this.dialogName = null;
		this.dialogCancel = null;
		if (!done && cancel != null)
			cancel.onAction(1, null);
	}

	/**
	 * Opens the address search; the picked address (a DataMap) goes to listener with button 0.
	 */
	public void showAddressSearch(DialogListener listener)
	{
		new AppSettingsView(this, listener).show();
	}

	/**
	 * Opens the form layout "popup" over the screen.
	 */
	LayoutView openForm(Object eventListener)
	{
		return openForm("popup", eventListener);
	}

	LayoutView openForm(String name, Object eventListener)
	{
		LayoutView view = LayoutManager.getInstance().open(name);
		view.setListener(eventListener);
		// A non-null uiRoot marks a form as open. closeOverlay and setBusy act only while it is
		// set.
		this.uiRoot = view.getRoot();
		this.currentPanel = this.uiRoot;
		return view;
	}

	public void closeOverlay()
	{
		if (this.uiRoot != null) {
			LayoutManager.getInstance().close("popup");
			this.uiRoot = null;
			this.currentPanel = null;
		}
	}

	/**
	 * Busy means the open form is done: it fades out, and PopupDismissEase closes it at the end.
	 */
	public void setBusy(boolean busy)
	{
		if (busy && this.uiRoot != null) {
			// The fields are cleared at once, so a second setBusy(true) during the 250 ms fade
			// starts no second fade. setBusy(false) does nothing.
			this.uiRoot = null;
			this.currentPanel = null;
			LayoutManager.getInstance().getAnimator().fade("popup", 0, 250L, new PopupDismissEase(this));
		}
	}

	/**
	 * While off, the screen under the overlays takes no input.
	 */
	public void setInteractive(boolean interactive)
	{
		LayoutManager.getInstance().setScreenInput(interactive);
	}

	public void runAction(Runnable action)
	{
		action.run();
	}

	// ---------------------------------------------------------------- account and app

	public void onAccountUpdated()
	{
		refreshPush();
	}

	PushSession pushSession()
	{
		return this.pushService != null ? PushSession.find(this.pushService.getServiceId()) : null;
	}

	public void unregisterPush()
	{
		PushSession push = pushSession();
		if (push != null)
			push.requestUnregister();
	}

	/**
	 * The session's ids changed: the push service reads them again (and registers when signed in).
	 */
	public void refreshPush()
	{
		PushSession push = pushSession();
		if (push != null)
			push.requestRefresh();
	}

	public void reload()
	{
		this.session.refreshView();
	}

	public void markPublished()
	{
		reload();
	}

	/**
	 * A customer who has not signed in yet is asked for a name first; the action runs once
	 * signed in.
	 */
	public void showLogin(String title, boolean publicChat, Runnable action)
	{
		// A stored CUST_ID or review mode skips the name prompt.
		if (AppSettings.getString("CUST_ID", null) != null || this.session.reviewMode)
			runAction(action);
		else
			showInputPopup(null, title, "!TXT_LOGIN_NAME", "", "", 0, false, "!TXT_LOGIN", "!TXT_CANCEL",
					new CustomerLoginListener(this, action));
	}

	public boolean isSubscribed()
	{
		return this.subscribed;
	}

	public void showSubscribePopup(Object listener)
	{
		showPopup("subscribe", "!TXT_SUBSCRIBE_TITLE", "!TXT_SUBSCRIBE_TEXT", "!TXT_SUBSCRIBE_OK", "!TXT_SUBSCRIBE_CANCEL", null,
				new SubscribeAction(this, (ActionHandler)listener));
	}

	public void openSubscriptionSettings()
	{
		showSubscribePopup(null);
	}

	public void showPendingNotice()
	{
		showMessage("!TXT_PUBLISH_PENDING");
	}

	public void showPromote()
	{
		showPromote(null);
	}

	public void showPromote(Object listener)
	{
		showPopup("promote", "!TXT_PROMOTE_TITLE", "!TXT_PROMOTE_TEXT", "!TXT_OK", null, null, listener);
	}

	/**
	 * The shop's revenues: what its paid sales brought (each coupon's price), refunded ones left out.
	 */
	public void showRevenues(DialogListener listener)
	{
		long total = 0;
		Enumeration coupons = this.session.coupons().elements();
		while (coupons.hasMoreElements())
			total += ((CachedEntry)coupons.nextElement()).data.getLong("price", 0);
		showMessage(total == 0 ? "!TXT_REVENUES_NONE" : TextUtils.format("!TXT_REVENUES_TEXT", new Object[] { formatAmount(this, total) }),
				"!TXT_OK", null, "!TXT_ACCOUNTSETTINGS_REVENUES", listener);
	}

	public void showWithdrawalSettings()
	{
		new WithdrawalForm(this).show();
	}

	public void showVersionUpdate()
	{
		showMessage("!TXT_VERSION_UPDATE", "!TXT_OK", null, null, null);
	}

	/**
	 * Shows a coupon; taking it (button 0) asks the server to redeem it.
	 */
	public void showCoupon(ListItem coupon, UIListener listener)
	{
		if (coupon != null)
			showPopup("suggestion", coupon.getTitle(), coupon.getText(), "!TXT_COUPON_REDEEM_BUTTON", "!TXT_CLOSE", null,
					new CouponRedeemListener(this, this.session.getCoupon(coupon.getId()), listener));
	}

	public void showUpdate(ListItem update, UIListener listener)
	{
		if (update != null)
			showPopup("suggestion", update.getTitle(), update.getText(), "!TXT_OK", null, null, listener);
	}

	/**
	 * An item; a customer can buy it from here.
	 */
	public void showItem(final ListItem item)
	{
		if (this.session.isAdmin())
			showPopup("item", item.getTitle(), item.getText(), "!TXT_OK", null, null, null);
		else
			showPopup("item", item.getTitle(), item.getText(), "!TXT_BUY", "!TXT_CLOSE", null, (Runnable)() -> openPaymentForm(item));
	}

	public void openItem(Object item)
	{
		if (item instanceof ListItem)
			showItem((ListItem)item);
	}

	/**
	 * The shop's flyers: picking one edits it, the positive button adds one; a saved flyer is listed
	 * once the flyers are loaded again.
	 */
	public void showFlyers()
	{
		Popup popup = new Popup("flyers", "!TXT_FLYERS", null, new String[] { "!TXT_ADDFLYER_TITLE", "!TXT_CLOSE" },
				new DialogListener() {
					@Override
					public boolean onAction(int button, Object value)
					{
						if (button == 0)
							new AddFlyerDialog(AppContext.this).show(value != null ? (ListItem)((ListRow)value).data : null,
									new DialogListener() {
										@Override
										public boolean onAction(int done, Object values)
										{
											// Button 0 saves the flyer, then reopens this list
											// from the save callback; the "flyers" tag replaces
											// the open one. Button 2 promotes it.
											if (done == 0)
												session.saveFlyer((Map)values, status -> showFlyers());
											else if (done == 2)
												session.promoteFlyer(((ListItem)values).getId());
											return true;
										}
									});
						return true;
					}
				});
		for (int i = 0; i < this.session.flyerIds.size(); i++) {
			// findFlyer must return a flyer for every listed id, or this line throws.
			ListItem flyer = this.session.findFlyer(this.session.flyerIds.elementAt(i));
			popup.options.addElement(row(new String[] { flyer.getTitle(), flyer.getText() }, null, flyer));
		}
		popup.show();
	}

	/**
	 * An item's sales: how many coupons (refunded ones left out) were bought for it.
	 */
	public void showSales(ListItem item, Object listener)
	{
		int sold = 0;
		Enumeration coupons = this.session.coupons().elements();
		while (coupons.hasMoreElements())
			if (item.getId().equals(((CachedEntry)coupons.nextElement()).getString("item_id")))
				sold++;
		showPopup("item", item.getTitle(), TextUtils.format("!TXT_SALES_TEXT", new Object[] { Integer.valueOf(sold) }), "!TXT_OK",
				null, null, listener);
	}

	public void showRefundDialog(String text, CachedEntry coupon, Runnable onDone)
	{
		showMessage(text, "!TXT_COUPONINFO_REFUND", "!TXT_CANCEL", null, new RefundListener(this, coupon, onDone));
	}

	/**
	 * A tapped notification: a chat message ("MSG|text|chat|message") opens its chat at the message, or
	 * selects it in that chat when open; a command (CMD, details "COMMAND,ID") runs.
	 */
	void openNotification(Object value)
	{
		NotificationInfo info = (NotificationInfo)value;
		String[] parts = TextUtils.split(info.payload, '|');
		// Details of "PUBLIC" mean the public chat, which has a null chat id.
		String chatId = "PUBLIC".equals(info.details) ? null : info.details;
		// The message id is the fourth '|' part. A payload with fewer parts has none.
		String message = parts.length > 3 ? parts[3] : null;
		Screen open = Navigator.getInstance().current();
		// Objects.equals lets a null (public) chat id match the open public chat.
		if (message != null && open instanceof ChatScreen && java.util.Objects.equals(((ChatScreen)open).chatId, chatId))
			((ChatScreen)open).selectMessage(message);
		else if (info.payload.startsWith("MSG|") || info.payload.startsWith("COUPON|"))
			showScreen(CHAT_SCREEN, new NameValue(chatId, message));
		else if (info.payload.startsWith("CMD|"))
			runCommand(TextUtils.split(info.details, ','));
	}

	/**
	 * Runs a notification's command args[0] on the id args[1]: under the wait overlay the data is
	 * brought up to date (a call to action's content fetched), then the command's callback acts;
	 * any other command only marks the id seen.
	 */
	void runCommand(String[] args)
	{
		ResultCallback callback;
		// Every command but PROMOTE, VERSION and SHARE reads args[1], so the details must hold a
		// comma and an id.
		switch (args[0]) {
		case "SHOW":
		case "SALES": callback = new ShowSalesCallback(this, args); break;
		case "COUPON": callback = new CouponSuggestionCallback(this, args); break;
		case "UPDATE": callback = new UpdateSuggestionCallback(this, args); break;
		case "PROMOTE": callback = new PromoteSuggestionCallback(this); break;
		case "VERSION": callback = new VersionCheckCallback(this); break;
		case "SHARE": callback = new ShareCallback(this); break;
		case "CTA":
			showProgress("!TXT_PLEASE_WAIT");
			this.session.fetchContent(args[1], new CtaContentCallback(this, args[1]));
			return;
		default:
			this.session.markSeen(args[1], new MarkSeenCallback(this, args));
			return;
		}
		// The overlay opens before the reload, for every command that reaches this point.
		showProgress("!TXT_PLEASE_WAIT");
		this.session.reloadData(2, callback);
	}

	public void openPage(String path, Object title, Object listener)
	{
		openUrl(AppSettings.getString("SERVER_URL", "") + path);
	}

	public void openUrl(String url)
	{
		Platform.report("open url " + url);
	}

	// ---------------------------------------------------------------- payment

	/**
	 * The payment form of an item: the branch row when the shop has several branches or no payment
	 * methods, the payment-method row when it has some, then one row per option of the item.
	 */
	public void openPaymentForm(ListItem item)
	{
		AppModel app = this.session.app;
		Vector branches = new Vector();
		Vector payments = new Vector();
		Vector rows = new Vector();
		for (int i = 0; i < app.getBranchCount(); i++)
			branches.addElement(row(new String[] { null, app.getBranch(i).toString() }, null, app.getBranch(i)));
		DataList methods = app.list("payment_methods");
		for (int i = 0; i < methods.size(); i++) {
			PaymentMethod method = new PaymentMethod((BentoDictionary)methods.get(i));
			payments.addElement(row(new String[] { null, method.title() }, null, method));
		}
		// Without payment methods the order is picked up: a single branch shows as chosen.
		if (branches.size() > 1 || payments.isEmpty() && !branches.isEmpty())
			rows.addElement(row(new String[] { "\uf192", "!TXT_PAYMENT_BRANCH", branches.size() > 1
					? "!TXT_PAYMENT_NOT_SELECTED" : ((ListRow)branches.elementAt(0)).texts[1] }, "!TXT_CHOOSE", branches));
		if (!payments.isEmpty())
			rows.addElement(row(new String[] { rows.isEmpty() ? "\uf192" : "\uf10c", "!TXT_PAYMENT_METHOD",
					((ListRow)payments.elementAt(0)).texts[1] }, "!TXT_CHOOSE", payments));
		for (int i = 0; i < item.optionCount(); i++)
			rows.addElement(row(new String[] { null, item.option(i).title(), item.option(i).isMultiple()
					? "!TXT_PAYMENT_MULTI_NOT_SELECTED" : "!TXT_PAYMENT_NOT_SELECTED" }, "!TXT_CHOOSE", Integer.valueOf(i)));
		LayoutView view = openForm(null);
		LayoutListExItem options = (LayoutListExItem)view.findItem("options");
		// This listener replaces the null one that openForm set.
		view.setListener(new PaymentFormScreen(this, branches, item, rows, payments, (LayoutTextItem)view.findItem("summary"),
				options, (LayoutListExItem)view.findItem("items_list"), (LayoutTextItem)view.findItem("desc"),
				(LayoutTextItem)view.findItem("caption"), (LayoutContainerItem)view.findItem("secondary"),
				(LayoutImageItem)view.findItem("photo"), view, true, new NextScreenListener(this, null)));
		options.setAdapter(new PaymentItemsAdapter(this, rows));
	}

	static ListRow row(String[] texts, String button, Object data)
	{
		return new ListRow(null, texts, new String[] { button }, new String[1], data, null, null, null);
	}

	/**
	 * Pays the order when there is one (after the shipping details), then runs the submit task.
	 */
	public static void startPayment(final AppContext context, final Order order, final boolean finishOnSuccess,
			final PaymentSubmitTask submit)
	{
		// Without an order, payment starts at once. Otherwise countries are loaded first, because
		// the shipping form's roller lists them.
		if (order == null)
			new PaymentScreen(context, null, submit, null).start();
		else
			context.session.loadCountries(status -> context.showShippingForm(order, submit));
	}

	/**
	 * The buyer's shipping details, shown as last stored; once every required field is filled they
	 * are stored (section ORDER) and the order is paid.
	 */
	void showShippingForm(Order order, final PaymentSubmitTask submit)
	{
		LayoutView view = openForm("shipping", null);
		String[] names = { "address", "country", "phone", "email", "remarks" };
		Hashtable indexes = new Hashtable();
		for (int i = 0; i < names.length; i++) {
			indexes.put(names[i], Integer.valueOf(i));
			// Index 1 (country) is shown on the button "country_but"; every other field is shown
			// on "<name>_text".
			view.findItem(i == 1 ? "country_but" : names[i] + "_text").setText(order.data.getString(names[i], ""));
		}
		this.countryList = new CountryList(this.session.countries());
		final BentoDictionary values = new BentoDictionary();
		final CountryRollerDialog form = new CountryRollerDialog(this, (LayoutRollerItem)view.findItem("roller"),
				(LayoutContainerItem)view.findItem("country_panel"), view, (LayoutTextItem)view.findItem("positive"), indexes,
				false, names, (LayoutButtonItem)view.findItem("country_but"), (LayoutContainerItem)view.findItem("rollerson"),
				new boolean[] { true, true, true, false, false }, values);
		view.setListener(new EventHandler() {
			@Override
			public boolean onEvent(String id, int event)
			{
				// The form handles its own events first. Only positive and cancel fall through to
				// close the form.
				if (form.onEvent(id, event) || !id.equals("positive") && !id.equals("cancel"))
					return true;
				LayoutManager.getInstance().close("shipping");
				// The form was opened as "shipping", so it is closed here by that name and the
				// form fields are cleared by hand.
				uiRoot = null;
				currentPanel = null;
				if (id.equals("positive")) {
					session.storeSection("ORDER", values);
					new PaymentScreen(AppContext.this, session.order(), submit, submit.payment.pages()).start();
				}
				return true;
			}
		});
	}

	public static String formatAmount(AppContext context, long amount)
	{
		// 1234 gives "12.34", 105 gives "1.05" and 7 gives "0.07". The "0" pads cents below 10.
		return (amount / 100) + "." + (amount % 100 < 10 ? "0" : "") + (amount % 100);
	}

	// ---------------------------------------------------------------- images

	/**
	 * The image to show for url: the url itself (a data url's bytes are loaded into the image cache
	 * under it), or the placeholder while there is none.
	 */
	public String loadImage(String url, String placeholder, Object owner, int row)
	{
		ImageCache cache = ImageCache.getInstance();
		// Only the text after the first comma is decoded, and each url only once. Invalid Base64
		// throws IllegalArgumentException out of this method.
		if (url != null && url.startsWith("data:") && cache.get(url) == null)
			cache.put(url, new ByteArrayInputStream(Base64.getDecoder().decode(url.substring(url.indexOf(',') + 1))));
		return url != null ? url : placeholder;
	}

	public static void refreshImage(LayoutImageItem item)
	{
		item.invalidate();
	}

	// ---------------------------------------------------------------- text helpers

	public static String format(long time)
	{
		// A new formatter per call, using the default time zone: day/month/year, then 24-hour
		// time.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(time));
	}

	public static String formatLine(long time)
	{
		return format(time);
	}

	public static String formatLine(String line)
	{
		return line + "<br>";
	}

	public static String formatLabel(String label)
	{
		return "<b>" + label + "</b>";
	}

	public static String highlight(String text)
	{
		return "<font color=\"#e8541e\">" + text + "</font>";
	}

	public static String escape(String text)
	{
		if (text == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			// Newlines become <br>, so the result is meant for HTML display.
			case '\n': sb.append("<br>"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String makeLink(String value, String scheme)
	{
		if (value == null)
			return "";
		// The value is escaped both in the href and in the link text.
		return "<a href=\"" + scheme + ":" + escape(value) + "\">" + escape(value) + "</a>";
	}

	public static String toHtml(String body)
	{
		return "<html>" + body + "</html>";
	}

	/**
	 * The order's preferences, one line per option: its title, then the chosen values.
	 */
	public static String formatPreferences(Object preferences)
	{
		if (!(preferences instanceof DataList) || ((DataList)preferences).size() == 0)
			return null;
		StringBuilder sb = new StringBuilder();
		Enumeration options = ((DataList)preferences).elements();
		while (options.hasMoreElements()) {
			Map option = (Map)options.nextElement();
			if (sb.length() > 0)
				sb.append("<br>");
			// The title is escaped first, then highlighted and set in bold, so markup in it shows
			// as text.
			sb.append(formatLabel(highlight(escape(String.valueOf(option.get("title"))))));
			Object values = option.get("values");
			if (values instanceof Map) {
				StringBuilder names = new StringBuilder();
				// Chosen values are the map's keys, joined with ", " in the map's own order.
				for (Object name : ((Map)values).keySet()) {
					if (names.length() > 0)
						names.append(", ");
					names.append(name);
				}
				sb.append(' ').append(escape(names.toString()));
			}
		}
		return sb.toString();
	}

	public static String getCouponTitle(CachedEntry coupon)
	{
		return coupon.getTitle();
	}

	/**
	 * Adds value under prefix: a map gives one "prefix.key" entry per key, anything else
	 * "prefix.name".
	 */
	public static void putParams(Hashtable<String, String> params, String prefix, Object value)
	{
		if (value instanceof Map) {
			for (Object entry : ((Map)value).entrySet()) {
				Map.Entry e = (Map.Entry)entry;
				// Prefix "x" with {a=1, b=2} adds x.a=1 and x.b=2. A non-map "v" adds x.name=v.
				// Null adds nothing.
				params.put(prefix + "." + e.getKey(), String.valueOf(e.getValue()));
			}
		}
		else if (value != null)
			params.put(prefix + ".name", value.toString());
	}

	/**
	 * Replaces each "{{key}}" in template by its value.
	 */
	public static String fillTemplate(String template, Hashtable<String, String> values)
	{
		Enumeration<String> keys = values.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			// With n = "Ann", "Hi {{n}}" becomes "Hi Ann". Keys missing from the template change
			// nothing.
			template = template.replace("{{" + key + "}}", values.get(key));
		}
		return template;
	}

	/**
	 * Country names for the shipping form's roller.
	 */
	static class CountryList
	{
		final String[] names;

		CountryList(String[] names)
		{
			this.names = names;
		}

		Object getNames()
		{
			return this.names;
		}

		int indexOf(String name)
		{
			// Every name must be non-null. An unknown name gives -1.
			for (int i = 0; i < this.names.length; i++) {
				if (this.names[i].equals(name))
					return i;
			}
			return -1;
		}
	}

}
