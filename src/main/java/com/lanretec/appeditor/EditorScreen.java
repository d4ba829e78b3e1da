package com.lanretec.appeditor;

import com.lanretec.framework.core.DelayedTask;
import com.lanretec.framework.os.impl.Dispatcher;
import com.lanretec.framework.ui.DialogListener;
import com.lanretec.framework.ui.LayoutOwner;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.Popup;
import com.lanretec.framework.ui.Screen;
import com.lanretec.framework.ui.View;
import com.lanretec.framework.ui.layout.LayoutButtonItem;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutImageItem;
import com.lanretec.framework.ui.layout.LayoutItem;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutRow;
import com.lanretec.framework.ui.layout.LayoutTextItem;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.resource.Strings;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The main screen: the app's title bar, header with cover and logo, and the info, messages and
 * changes tabs. A shop owner edits the store info here; a customer sees it read-only.
 */
public class EditorScreen extends Screen implements LayoutOwner
{

	private LayoutView layout;

	// The session and the loaded app, under the names their callers use.
	AppEditor appModel;
	AppEditor service;
	AppEditor editor;
	AppModel app;
	AppModel config;
	AppStateSaver saver;

	TabBar tabs;
	TitleBar titleBar;
	LayoutTextItem titleText;
	LayoutContainerItem header;
	LayoutContainerItem panel;
	LayoutContainerItem tabPane;
	LayoutImageItem coverField;
	LayoutImageItem logoField;
	LayoutTextItem banner;
	LayoutTextItem editHint;
	LayoutTextItem tabHint;
	AnimationHost bannerAnimation;

	LayoutListExItem infoList;
	LayoutListExItem messageList;
	LayoutListExItem changeList;
	LayoutListExItem branchList;
	LayoutListExItem list;

	// Keys of the info rows, built by StoreInfoRows; branch rows are keyed by their index.
	Vector storeInfoKeys = new Vector();
	// Index in the app of each branch, in the order shown.
	Vector branchIds = new Vector();
	Vector messages = new Vector();
	Vector chats = new Vector();
	Vector listItems;
	int firstMessageRow = 1;
	int listOffset;

	CouponFilter couponSource;
	ImageStore imageStore = new ImageStore();
	Object photoCache;
	Object pendingLoad;

	DelayedTask headerTimer = new DelayedTask(new EditorTimerCallback(this, EditorTimerCallback.HEADER));
	DelayedTask hintTimer = new DelayedTask(new EditorTimerCallback(this, EditorTimerCallback.HINT));
	DelayedTask idleTimer = new DelayedTask(new EditorTimerCallback(this, EditorTimerCallback.IDLE));
	DelayedTask bannerTimer = new DelayedTask(new EditorTimerCallback(this, EditorTimerCallback.BANNER));
	DelayedTask tabHintTimer = new DelayedTask(new EditorTimerCallback(this, EditorTimerCallback.TAB_HINT));
	DelayedTask rowLoadTimer = new DelayedTask(new EditorTimerCallback(this, EditorTimerCallback.ROW_LOAD));

	int lastScrollOffset;
	int scrollDelta;
	boolean tabHintShown;
	boolean published;
	boolean admin;

	// Runs after each first-run popup, to offer the next one.
	Runnable afterPopupTask;

	private int startTab;

	@Override
	public int getId()
	{
		return AppContext.MAIN_SCREEN;
	}

	@Override
	public void onCreate(Object arg)
	{
		this.editor = AppContext.getInstance().getEditor();
		this.appModel = this.editor;
		this.service = this.editor;
		this.app = this.editor.app;
		this.config = this.app;
		this.saver = new AppStateSaver(this.editor);
		this.admin = this.editor.isAdminMode();
		this.published = this.app != null && this.app.publishedId() != null;
		this.titleBar = new TitleBar("!TXT_SETTINGS");

		if (arg instanceof ChatStateMessage)
			this.startTab = ((ChatStateMessage)arg).section;

		this.layout = getLayoutManager().createLayout("TXT_APP_SHORT_CAPTION", "editor", this);
		this.layout.show();
	}

	@Override
	public void onLayoutCreated()
	{
		LayoutContainerItem content = this.layout.getRoot();

		this.titleText = (LayoutTextItem)content.findItem("title");
		this.header = (LayoutContainerItem)content.findItem("header");
		this.panel = (LayoutContainerItem)content.findItem("panel");
		this.tabPane = (LayoutContainerItem)content.findItem("tab_pane");
		this.coverField = (LayoutImageItem)content.findItem("cover");
		this.logoField = (LayoutImageItem)content.findItem("logo");
		this.banner = (LayoutTextItem)content.findItem("banner");
		this.editHint = (LayoutTextItem)content.findItem("edit_hint");
		this.tabHint = (LayoutTextItem)content.findItem("tab_hint");
		this.bannerAnimation = new AnimationHost(this.banner);

		this.infoList = (LayoutListExItem)content.findItem("info_list");
		this.messageList = (LayoutListExItem)content.findItem("message_list");
		this.changeList = (LayoutListExItem)content.findItem("change_list");
		this.branchList = this.infoList;
		this.list = this.messageList;
		this.listItems = this.messages;
		this.listOffset = this.firstMessageRow;

		this.tabs = new TabBar(
				new LayoutButtonItem[] { (LayoutButtonItem)content.findItem("tab_info"),
						(LayoutButtonItem)content.findItem("tab_messages"),
						(LayoutButtonItem)content.findItem("tab_changes") },
				new LayoutItem[] { this.infoList, this.messageList, this.tabPane });

		this.infoList.setAdapter(new StoreInfoRows(this, this.admin, this.admin ? 1 : 0));
		this.infoList.setScrollListener(new PrimaryScrollSync(this));
		this.messageList.setAdapter(new MessageRows(this));
		this.messageList.setScrollListener(new SecondaryScrollSync(this));
		this.changeList.setAdapter(new BranchListModel(this, this.chats));
		this.changeList.setScrollListener(new AltScrollSync(this));

		selectPage(this, this.startTab);
		refresh();
	}

	/**
	 * Shows the app as loaded now: title, logo, cover and every list.
	 */
	void refresh()
	{
		this.app = this.editor.app;
		this.config = this.app;
		this.storeInfoKeys.removeAllElements();
		this.branchIds.removeAllElements();
		if (this.app != null) {
			for (int i = 0; i < this.app.getBranchCount(); i++)
				this.branchIds.addElement(Integer.valueOf(i));
			this.titleText.setText(this.app.getTitle());
			this.logoField.setImage(AppContext.getInstance().loadImage(this.app.getLogo(), "default_logo", this.logoField, 0));
			this.coverField.setImage(AppContext.getInstance().loadImage(this.app.getCover(), "default_cover", this.coverField, 0));
		}
		this.infoList.refresh();
		this.messageList.refresh();
		this.changeList.refresh();
	}

	void rebuildRows()
	{
		this.storeInfoKeys.removeAllElements();
		this.infoList.refresh();
	}

	void refreshCover()
	{
		this.header.layout();
	}

	void loadVisibleRows()
	{
		this.infoList.refresh();
	}

	static void selectPage(EditorScreen screen, int page)
	{
		screen.tabs.select(page);
	}

	/**
	 * Every edit starts here: the app is marked edited and the info rows are built again.
	 */
	void beginEdit()
	{
		AppSettings.putBoolean("WAS_EDIT_TAPPED", true);
		AppSettings.save();
		this.storeInfoKeys.removeAllElements();
		hideOverlays();
	}

	// ---------------------------------------------------------------- events

	@Override
	public boolean onLayoutEvent(String id, int type)
	{
		return handleAction(id, type);
	}

	boolean handleAction(String id, int type)
	{
		if (type != 2)
			return false;
		if (id.equals("tab_info")) {
			selectPage(this, 0);
			return true;
		}
		if (id.equals("tab_messages")) {
			selectPage(this, 1);
			return true;
		}
		if (id.equals("tab_changes")) {
			selectPage(this, 2);
			return true;
		}
		if (id.equals("settings")) {
			showSettings();
			return true;
		}
		if (id.startsWith("button") && this.admin && this.tabs.selectedIndex == 0)
			return editInfoRow(this.infoList.getSelectedIndex(), Integer.parseInt(id.substring("button".length())));
		return false;
	}

	/**
	 * The edit buttons of a branch row: 0 location, 1 phone, 3 delete.
	 */
	private boolean editInfoRow(int row, int button)
	{
		if (row < 0 || row >= this.storeInfoKeys.size() || !(this.storeInfoKeys.elementAt(row) instanceof Integer))
			return false;
		int index = ((Integer)this.storeInfoKeys.elementAt(row)).intValue();
		Branch branch = this.app.getBranch(index);
		AppContext context = AppContext.getInstance();
		switch (button) {
		case 0:
			context.showAddressSearch(new LocationChangeDialog(this, branch));
			return true;
		case 1:
			context.showTextInput(null, "!TXT_PHONE", null, branch.getPhone(), "", 3, false, "!TXT_OK", "!TXT_CANCEL",
					new PhoneChangeDialog(this, branch));
			return true;
		case 3:
			context.showQuestion("!TXT_DELETE_BRANCH_QUERY", "!TXT_YES", "!TXT_NO", null, new BranchDeleteDialog(this, index));
			return true;
		}
		return false;
	}

	/**
	 * The settings menu.
	 */
	void showSettings()
	{
		LayoutRow promoteRow = new LayoutRow(null, new String[] { "!TXT_SETTINGS_PROMOTE" });
		LayoutRow shareRow = new LayoutRow(null, new String[] { "!TXT_SETTINGS_SHARE" });
		LayoutRow accountRow = new LayoutRow(null, new String[] { "!TXT_SETTINGS_ACCOUNT_SETTINGS" });
		LayoutRow languageRow = new LayoutRow(null, new String[] { "!TXT_SETTINGS_LANGUAGE" });
		LayoutRow termsRow = new LayoutRow(null, new String[] { "!TXT_SETTINGS_TERMS" });
		LayoutRow contactRow = new LayoutRow(null, new String[] { "!TXT_SETTINGS_CONTACT_US" });
		LayoutRow createRow = new LayoutRow(null, new String[] { "!TXT_SETTINGS_CREATE_APP" });
		LayoutRow subscriptionRow = new LayoutRow(null, new String[] { "!TXT_SETTINGS_SUBSCRIPTION" });
		Vector rows = new Vector();
		rows.addElement(promoteRow);
		rows.addElement(shareRow);
		rows.addElement(accountRow);
		rows.addElement(languageRow);
		rows.addElement(termsRow);
		rows.addElement(contactRow);
		rows.addElement(createRow);
		rows.addElement(subscriptionRow);
		this.titleBar.setTitle("!TXT_SETTINGS");
		showOptions(rows, new PromoteMenuDialog(this, promoteRow, shareRow, accountRow, languageRow, this.editor.getLanguage(),
				termsRow, contactRow, createRow, subscriptionRow));
	}

	/**
	 * Shows rows to choose from in the settings menu, replacing the rows of a menu still open.
	 */
	void showOptions(Vector rows, DialogListener listener)
	{
		Popup menu = Popup.top();
		if (menu == null || !"settings".equals(menu.tag)) {
			menu = new Popup("settings", this.titleBar.title, null, new String[] { null, "!TXT_CLOSE" }, listener);
			menu.options = rows;
			menu.show();
		}
		else {
			menu.title = this.titleBar.title;
			menu.options = rows;
			menu.listener = listener;
		}
	}

	void showPromoteMenu(Object listener)
	{
		AppContext.getInstance().showPromote();
	}

	static void startPromote(EditorScreen screen, Runnable after)
	{
		AppContext.getInstance().showPromote();
		Dispatcher.post(after);
	}

	void publish()
	{
		Dispatcher.post(new MarkPublishedTask(this));
	}

	void cancelSubscription()
	{
		AppContext.getInstance().showQuestion("!TXT_CONFIRMCANCEL_QUERY", "!TXT_YES", "!TXT_NO", null,
				new DeleteConfirmPopupListener(this, false));
	}

	void deleteApp()
	{
		new CancelConfirmCallback(this).onResult(0);
	}

	// ---------------------------------------------------------------- header, hints, banner

	void updateHeaderOffset(int offset)
	{
		this.header.setPosition(0, -Math.max(0, Math.min(offset, this.header.getHeight())));
	}

	boolean shouldShowEditHint()
	{
		return this.admin && this.tabs.selectedIndex == 0 && !AppSettings.getBoolean("WAS_EDIT_TAPPED", false);
	}

	void showEditHint()
	{
		this.editHint.setVisible(true);
	}

	void showTip(String id, String text)
	{
		this.editHint.setText(text);
		this.editHint.setVisible(true);
	}

	void hideOverlays()
	{
		this.editHint.setVisible(false);
	}

	void showBanner()
	{
		if (!this.banner.isVisible()) {
			this.banner.setVisible(true);
			this.bannerAnimation.play();
		}
	}

	void hideBanner()
	{
		this.banner.setVisible(false);
	}

	void hideTabHint()
	{
		this.tabHintShown = false;
		this.tabHint.setVisible(false);
	}

	void onScrollEnded()
	{
		this.idleTimer.schedule(1000L);
	}

	// ---------------------------------------------------------------- opening hours

	/**
	 * Writes the opening hours, one "Day HH:MM-HH:MM" line each, and tells whether the shop is
	 * open now.
	 */
	static boolean formatOpeningHours(EditorScreen screen, Enumeration hours, StringBuilder text)
	{
		return formatOpeningHours(hours, text, Calendar.getInstance());
	}

	static boolean formatOpeningHours(Enumeration hours, StringBuilder text, Calendar now)
	{
		boolean open = false;
		if (hours == null)
			return false;
		int today = now.get(Calendar.DAY_OF_WEEK) - 1;
		String time = twoDigits(now.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(now.get(Calendar.MINUTE));
		while (hours.hasMoreElements()) {
			BentoDictionary entry = (BentoDictionary)hours.nextElement();
			int day = entry.getInt("day", 0);
			String from = entry.getString("open");
			String to = entry.getString("close");
			if (text.length() > 0)
				text.append('\n');
			text.append(Strings.get("TXT_DAY_" + day)).append(' ').append(from).append('-').append(to);
			if (day == today && from != null && to != null && time.compareTo(from) >= 0 && time.compareTo(to) < 0)
				open = true;
		}
		return open;
	}

	private static String twoDigits(int n)
	{
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	// ---------------------------------------------------------------- screen

	@Override
	public View getView()
	{
		return this.layout;
	}

	@Override
	public void onDestroy()
	{
		this.headerTimer.cancel();
		this.hintTimer.cancel();
		this.idleTimer.cancel();
		this.bannerTimer.cancel();
		this.tabHintTimer.cancel();
		this.rowLoadTimer.cancel();
		this.layout = null;
	}

}
