package com.lanretec.appeditor;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.core.TextUtils;
import com.lanretec.framework.os.ServiceHost;
import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.ui.DialogListener;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.Popup;
import com.lanretec.framework.ui.Screen;
import com.lanretec.framework.ui.UIListener;
import com.lanretec.framework.ui.impl.ConsoleHost;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutImageItem;
import com.lanretec.framework.ui.layout.LayoutManager;
import com.lanretec.framework.util.DataList;
import com.lanretec.navigation.Navigator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**
 * The application: holds the session, shows the screens, popups, the wait overlay and the forms
 * that open over the current screen.
 */
public class AppContext
{

	public static final int START_SCREEN = 1;
	public static final int MAIN_SCREEN = 2;
	public static final int CHAT_SCREEN = 3;

	private static AppContext instance;

	// The one AppEditor, under the names its callers use.
	AppEditor session;
	AppEditor store;

	// The wait overlay while it is open.
	LayoutView layout;

	// Root and current panel of the form open over the screen (the "popup" overlay).
	LayoutContainerItem uiRoot;
	LayoutContainerItem currentPanel;

	CountryList countryList;

	PushService pushService;

	// Name and listener of the dialog opened with openDialog.
	private String dialogName;
	private DialogListener dialogListener;

	boolean interactive = true;

	AppContext()
	{
		this.session = new AppEditor();
		this.store = this.session;
	}

	public static AppContext getInstance()
	{
		if (instance == null)
			instance = new AppContext();
		return instance;
	}

	public static AppContext ui()
	{
		return getInstance();
	}

	public static AppContext resources()
	{
		return getInstance();
	}

	public static AppContext getShop()
	{
		return getInstance();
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
		navigator.register(START_SCREEN, StartScreen::new);
		navigator.register(MAIN_SCREEN, EditorScreen::new);
		navigator.register(CHAT_SCREEN, ChatScreen::new);

		ServiceHost host = new ServiceHost();
		context.pushService = new PushService(host);
		host.startService(context.pushService);

		editor.resume(new StartCallback(context));
		Dispatcher.settle(10000);

		ConsoleHost.run(System.in, System.out);
		System.exit(0);
	}

	/**
	 * The first screen: the editor when a session is kept (or the app is set up for customers),
	 * the start screen otherwise (also when the app could not be loaded).
	 */
	void showFirstScreen()
	{
		showScreen(this.session.hasSession() && this.session.app != null ? MAIN_SCREEN : START_SCREEN, null);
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
		if (tag != null)
			Popup.closeTag(tag);
		new Popup(tag, title, text, new String[] { buttonText(positive), buttonText(negative) }, listener).show();
	}

	public void showMessage(String tag, String title, String text, String positive, String negative, Object image, Object listener)
	{
		showPopup(tag, title, text, positive, negative, image, listener);
	}

	public void showMessage(String text, String positive, String negative, Object title, Object listener)
	{
		showPopup(null, title == null ? null : title.toString(), text, positive, negative, null, listener);
	}

	public void showMessage(String text)
	{
		showMessage(text, "!TXT_OK", null, null, null);
	}

	public void showDialog(String text, String positive, String negative, Object title, Object listener)
	{
		showMessage(text, positive, negative, title, listener);
	}

	public void showQuestion(String text, String positive, String negative, Object title, Object listener)
	{
		showMessage(text, positive, negative, title, listener);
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
		showPopup(null, title, content, "!TXT_CLOSE", null, null, listener);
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
		popup.input = value != null ? value : "";
		popup.show();
	}

	public void showTextInput(Object tag, String title, String text, String value, String hint, int inputType,
			boolean multiline, String positive, String negative, Object listener)
	{
		showInputPopup(tag, title, text, value, hint, inputType, multiline, positive, negative, listener);
	}

	public void showToast(String text)
	{
		Platform.report("toast: " + TextUtils.resolve(text));
	}

	public void showNote(String text)
	{
		Platform.report("note: " + TextUtils.resolve(text));
	}

	// ---------------------------------------------------------------- wait overlay

	public void showProgress(String text)
	{
		if (this.layout == null) {
			this.layout = LayoutManager.getInstance().open("wait");
			Dispatcher.post(new ShowWaitAnimTask(this, this.layout));
		}
	}

	public void showWait(String text)
	{
		showProgress(text);
	}

	public void showLoading(String text)
	{
		showProgress(text);
	}

	public void hideProgress()
	{
		if (this.layout != null) {
			this.layout = null;
			LayoutManager.getInstance().close("wait");
		}
	}

	public void dismissProgress()
	{
		hideProgress();
	}

	public void hideWait()
	{
		hideProgress();
	}

	// ---------------------------------------------------------------- forms over the screen

	/**
	 * Opens a dialog layout over the screen, replacing the dialog open before; listener hears
	 * when it is closed without a result.
	 */
	LayoutView openDialog(String name, DialogListener listener)
	{
		if (this.dialogName != null)
			LayoutManager.getInstance().close(this.dialogName);
		this.dialogName = name;
		this.dialogListener = listener;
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
		DialogListener listener = this.dialogListener;
		this.dialogName = null;
		this.dialogListener = null;
		if (!done && listener != null)
			listener.onAction(1, null);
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
		LayoutView view = LayoutManager.getInstance().open("popup");
		view.setListener(eventListener);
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
			this.uiRoot = null;
			this.currentPanel = null;
			LayoutManager.getInstance().getAnimator().fade("popup", 0, 250L, new PopupDismissEase(this));
		}
	}

	public void setInteractive(boolean interactive)
	{
		this.interactive = interactive;
	}

	public void runAction(Runnable action)
	{
		action.run();
	}

	public void reload()
	{
		Screen current = Navigator.getInstance().current();
		if (current instanceof EditorScreen)
			((EditorScreen)current).refresh();
	}

	// ---------------------------------------------------------------- account and app

	public void onAccountUpdated()
	{
		PushSession push = this.pushService != null ? PushSession.find(this.pushService.getServiceId()) : null;
		if (push != null)
			push.requestRegister();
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
		if (AppSettings.getString("CUST_ID", null) != null)
			runAction(action);
		else
			showInputPopup(null, title, "!TXT_LOGIN_NAME", "", "", 0, false, "!TXT_LOGIN", "!TXT_CANCEL", null);
	}

	public boolean isSubscribed()
	{
		return false;
	}

	public void showSubscribePopup(Object listener)
	{
		showPopup("subscribe", "!TXT_SUBSCRIBE_TITLE", "!TXT_SUBSCRIBE_TEXT", "!TXT_SUBSCRIBE_OK", "!TXT_SUBSCRIBE_CANCEL", null, listener);
	}

	public void showSubscribe(Object listener)
	{
		showSubscribePopup(listener);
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

	public void showPromote(UIListener listener)
	{
		showPopup("promote", "!TXT_PROMOTE_TITLE", "!TXT_PROMOTE_TEXT", "!TXT_OK", null, null, listener);
	}

	public void showRevenues(DialogListener listener)
	{
		showMessage("!TXT_REVENUES_NONE", "!TXT_OK", null, "!TXT_ACCOUNTSETTINGS_REVENUES", listener);
	}

	public void showWithdrawalSettings()
	{
		showMessage("!TXT_WITHDRAWAL_TEXT", "!TXT_OK", null, "!TXT_ACCOUNTSETTINGS_WITHDRAWAL", null);
	}

	public void showVersionUpdate()
	{
		showMessage("!TXT_VERSION_UPDATE", "!TXT_OK", null, null, null);
	}

	public void showCoupon(ListItem coupon, UIListener listener)
	{
		if (coupon != null)
			showPopup("suggestion", coupon.getTitle(), coupon.getText(), "!TXT_OK", null, null, listener);
	}

	public void showUpdate(ListItem update, UIListener listener)
	{
		if (update != null)
			showPopup("suggestion", update.getTitle(), update.getText(), "!TXT_OK", null, null, listener);
	}

	public void showItem(ListItem item)
	{
		showPopup("item", item.getTitle(), item.getText(), "!TXT_OK", null, null, null);
	}

	public void openItem(Object item)
	{
		if (item instanceof ListItem)
			showItem((ListItem)item);
	}

	public void showSales(ListItem item, Object listener)
	{
		showItem(item);
	}

	public void showRefundDialog(String text, CachedEntry coupon, Runnable onDone)
	{
		showQuestion(text, "!TXT_COUPONINFO_REFUND", "!TXT_CANCEL", null, null);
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
	 * Pays the order when there is one, then runs the submit task.
	 */
	public static void startPayment(AppContext context, Order order, boolean finishOnSuccess, PaymentSubmitTask submit)
	{
		new PaymentScreen(context, order, finishOnSuccess, submit).start();
	}

	public static String formatAmount(AppContext context, long amount)
	{
		return (amount / 100) + "." + (amount % 100 < 10 ? "0" : "") + (amount % 100);
	}

	// ---------------------------------------------------------------- images

	/**
	 * The image to show for url: the url itself, or the placeholder while there is none.
	 */
	public String loadImage(String url, String placeholder, Object owner, int row)
	{
		return url != null ? url : placeholder;
	}

	public String resolveImage(String url, String placeholder, Object owner, int row)
	{
		return loadImage(url, placeholder, owner, row);
	}

	public static void refreshImage(LayoutImageItem item)
	{
		item.invalidate();
	}

	// ---------------------------------------------------------------- text helpers

	public static String format(long time)
	{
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
			sb.append(formatLabel(highlight(escape(String.valueOf(option.get("title"))))));
			Object values = option.get("values");
			if (values instanceof Map) {
				StringBuilder names = new StringBuilder();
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
			for (int i = 0; i < this.names.length; i++) {
				if (this.names[i].equals(name))
					return i;
			}
			return -1;
		}
	}

}
