/*
 * Builds the editor's main screen and turns the layout's events into edits of the loaded AppModel.
 * onCreate reads the editor, app and admin flag and asks for the layout. onLayoutCreated then
 * binds the items, adapters and tabs, selects the start tab, fills every list through refresh()
 * and posts the chain of first-run popups. handleAction sends taps by item id and event type, and
 * the shared store info form keeps its dialog in editDialog until edit_ok hands the typed values
 * over. The six DelayedTasks and the settings popup live only as long as the screen and are
 * stopped in onDestroy.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.DataMap;
import com.lanretec.framework.core.DelayedTask;
import com.lanretec.framework.os.impl.Dispatcher;
import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.ui.ActionHandler;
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
import com.lanretec.framework.ui.layout.ScrollListener;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.resource.Strings;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The main screen: the app's title bar, header with cover and logo, and the info, messages and
 * changes tabs. A shop owner edits the store info here; a customer sees it read-only.
 */
public class EditorScreen extends Screen implements LayoutOwner
{

	/**
	 * Set in onCreate and cleared in onDestroy; getView returns it.
	 */
	private LayoutView layout;

	// The session and the loaded app.
	AppEditor editor;
	AppModel app;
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
	/**
	 * Message rows start at this row of messageList, so a selected row minus this value gives the
	 * index in messages; listOffset starts as a copy of it.
	 */
	int firstMessageRow = 1;
	int listOffset;

	CouponFilter couponSource = new CouponFilter();
	LayoutListExItem couponList;
	// The store info form while open, and the dialog its values go to.
	LayoutView editForm;
	DialogListener editDialog;
	ImageStore imageStore = new ImageStore();
	Object photoCache;
	Object pendingLoad;

	/**
	 * Each timer runs an EditorTimerCallback of its own kind; onDestroy cancels all six.
	 */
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
		this.app = this.editor.app;
		this.saver = new AppStateSaver(this.editor);
		this.admin = this.editor.isAdmin();
		// Only status 1 counts as published; a missing app or any other status does not.
		this.published = this.app != null && this.app.getStatus() == 1;
		this.titleBar = new TitleBar("!TXT_SETTINGS");
		// Stored as a Runnable so the popup listeners can offer the next first-run popup through
		// it.
		this.afterPopupTask = this::showNextPopup;

		// Any other argument leaves startTab at 0, the info tab.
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
		// These are aliases: branch edits refresh the info list, and reload reads its selection
		// from the message list.
		this.branchList = this.infoList;
		this.list = this.messageList;
		this.listItems = new Vector();
		this.listOffset = this.firstMessageRow;

		// Buttons and pages are matched by index: 0 is info, 1 is messages and 2 is the changes
		// pane.
		this.tabs = new TabBar(
				new LayoutButtonItem[] { (LayoutButtonItem)content.findItem("tab_info"),
						(LayoutButtonItem)content.findItem("tab_messages"),
						(LayoutButtonItem)content.findItem("tab_changes") },
				new LayoutItem[] { this.infoList, this.messageList, this.tabPane });

		// StoreInfoRows gets the admin flag twice, once as a boolean and once as 1 or 0.
		this.infoList.setAdapter(new StoreInfoRows(this, this.admin, this.admin ? 1 : 0));
		this.infoList.setScrollListener(new Scrolls(new PrimaryScrollSync(this)));
		this.messageList.setAdapter(new MessageRows(this));
		this.messageList.setScrollListener(new Scrolls(new SecondaryScrollSync(this)));
		this.chats = this.editor.chats;
		this.changeList.setAdapter(new ChangeListModel(this, this.chats));
		// The changes adapter holds the editor's own chats vector, so chats loaded after this call
		// appear there without a new adapter.
		this.editor.loadChats();
		this.changeList.setScrollListener(new Scrolls(new TertiaryScrollSync(this), new AltScrollSync(this)));
		this.couponList = (LayoutListExItem)content.findItem("coupon_list");
		this.couponList.setAdapter(new CouponListAdapter(this));
		content.findItem("commit").setVisible(this.admin);
		content.findItem("publish").setVisible(this.admin);
		content.findItem("flyers").setVisible(this.admin);

		// The start tab is selected before refresh(), so the lists are filled with the chosen page
		// already showing.
		selectPage(this, this.startTab);
		refresh();
		// The first display offers the first-run popups not answered yet.
		Dispatcher.post(new AfterPopupTask(this));
	}

	@Override
	public void onEnter()
	{
		Dispatcher.post(new ScreenRefreshTask(this));
	}

	/**
	 * Leaving the editor with unsaved edits: the saver saves them as changes.
	 */
	@Override
	public void onExit()
	{
		if (this.editor.hasPendingChanges())
			this.editor.saveChanges(this.saver);
	}

	/**
	 * Shows the app as loaded now: title, logo, cover and every list.
	 */
	void refresh()
	{
		// The app is read again from the editor each time, because the editor can replace it.
		this.app = this.editor.app;
		this.storeInfoKeys.removeAllElements();
		this.branchIds.removeAllElements();
		this.messages.removeAllElements();
		this.listItems.removeAllElements();
		// With no app the vectors stay empty, but every list is still refreshed so old rows go
		// away.
		if (this.app != null) {
			Vector list = this.app.list("messages");
			for (int i = 0; i < list.size(); i++) {
				// Each message is wrapped twice: the ListItem gives the popup's title and text,
				// and the ListEntry gives the key that reload keeps.
				this.messages.addElement(new ListItem((BentoDictionary)list.elementAt(i)));
				this.listItems.addElement(new ListEntry((BentoDictionary)list.elementAt(i)));
			}
			for (int i = 0; i < this.app.getBranchCount(); i++)
				this.branchIds.addElement(Integer.valueOf(i));
			this.titleText.setText(this.app.getTitle());
			this.logoField.setImage(AppContext.getInstance().loadImage(this.app.getLogo(), "default_logo", this.logoField, 0));
			this.coverField.setImage(AppContext.getInstance().loadImage(this.app.getCover(), "default_cover", this.coverField, 0));
		}
		this.infoList.refresh();
		this.messageList.refresh();
		this.changeList.refresh();
		this.couponList.refresh();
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
		// Page 1 also shows the tab hint for 3000 ms, after which tabHintTimer fires.
		screen.tabs.select(page);
		if (page == 1) {
			screen.tabHintShown = true;
			screen.tabHint.setVisible(true);
			screen.tabHintTimer.schedule(3000L);
		}
	}

	/**
	 * Every edit starts here: the app is marked edited and the info rows are built again.
	 */
	void beginEdit()
	{
		// Once this flag is saved, shouldShowEditHint returns false for good.
		AppSettings.putBoolean("WAS_EDIT_TAPPED", true);
		AppSettings.save();
		this.storeInfoKeys.removeAllElements();
		this.branchIds.removeAllElements();
		// branchIds is rebuilt from the current branch count, so an added or removed branch gets
		// its index here.
		for (int i = 0; i < this.app.getBranchCount(); i++)
			this.branchIds.addElement(Integer.valueOf(i));
		hideOverlays();
	}

	// ---------------------------------------------------------------- events

	@Override
	public boolean onLayoutEvent(String id, int type)
	{
		return handleAction(id, type);
	}

	/**
	 * List selections (type 4) are checked first; every later branch handles only type 2 events.
	 */
	boolean handleAction(String id, int type)
	{
		// Row 0 of the changes list is not a chat, so the chat index is the row minus one; for
		// example, row 3 opens chats element 2.
		if (type == 4 && id.equals("change_list") && this.changeList.getSelectedIndex() > 0) {
			PendingChange chat = (PendingChange)this.chats.elementAt(this.changeList.getSelectedIndex() - 1);
			this.editor.openChat(null, null, null, chat.getId(), false, null, null);
			return true;
		}
		if (type == 4 && id.equals("message_list") && this.messageList.getSelectedIndex() >= this.firstMessageRow) {
			ListItem item = (ListItem)this.messages.elementAt(this.messageList.getSelectedIndex() - this.firstMessageRow);
			AppContext.getInstance().showPopup("message", item.getTitle(), item.getText(), "!TXT_OK", null, null,
					new ResetScrollListener(this));
			return true;
		}
		// Only an admin's tap on the row keyed "add_branch" appends an empty branch; beginEdit
		// then indexes it and the list is refreshed.
		if (type == 4 && id.equals("info_list") && this.admin
				&& this.storeInfoKeys.elementAt(this.infoList.getSelectedIndex()) == "add_branch") {
			this.app.addBranch();
			beginEdit();
			this.branchList.refresh();
			return true;
		}
		if (type != 2)
			return false;
		if (id.equals("public_chat")) {
			this.editor.openPublicRoom();
			return true;
		}
		// Tapping the tab that is already selected selects it again and reloads. This check must
		// come before the per-tab checks below, which would only select it.
		if (id.startsWith("tab_") && id.equals(this.tabs.buttons[this.tabs.selectedIndex].getId())) {
			selectPage(this, this.tabs.selectedIndex);
			reload();
			return true;
		}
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
		if (id.equals("flyers")) {
			AppContext.getInstance().showFlyers();
			return true;
		}
		if (id.equals("commit")) {
			commit();
			return true;
		}
		if (id.equals("publish")) {
			AppContext.getInstance().showPopup("publish", "!TXT_PUBLISH_TITLE", "!TXT_PUBLISH_TEXT", "!TXT_PUBLISH", "!TXT_LATER",
					null, new PublishConfirmListener(this));
			return true;
		}
		if (id.equals("banner")) {
			AppContext.getInstance().showSubscribePopup(new SubscribePopupListener(this));
			return true;
		}
		if (id.equals("title")) {
			new RefreshCallback(this).call(id);
			return true;
		}
		if (id.equals("close_side_slider")) {
			// Moves to the next tab and wraps around, so tab 2 goes back to 0.
			selectPage(this, (this.tabs.selectedIndex + 1) % 3);
			return true;
		}
		if (id.equals("refunds")) {
			// Flips the coupon list between refunded coupons and the others.
			this.couponSource.refunds = !this.couponSource.refunds;
			this.couponList.refresh();
			return true;
		}
		// Only an admin can pick a new logo or cover; each has its own pick handler.
		if (this.admin && (id.equals("logo") || id.equals("cover"))) {
			Platform.pickImage(id.equals("logo") ? new LogoPickHandler(this) : new CoverPickHandler(this));
			return true;
		}
		// The hours form fills the dialog's hours vector from the parsed text, and the about form
		// fills name and value into aboutFields. The form is closed before the dialog is told.
		if (id.equals("edit_ok")) {
			String value = this.editForm.findItem("edit_value").getText();
			if (this.editDialog instanceof HoursChangeDialog)
				parseHours(value, ((HoursChangeDialog)this.editDialog).hours);
			else {
				((AboutTextDialog)this.editDialog).aboutFields[0] = this.editForm.findItem("edit_name").getText();
				((AboutTextDialog)this.editDialog).aboutFields[1] = value;
			}
			AppContext.getInstance().closeDialog(true);
			this.editDialog.onAction(0, value);
			return true;
		}
		if (id.equals("edit_cancel")) {
			AppContext.getInstance().closeDialog(false);
			return true;
		}
		// "buttonN" sends N to the info row edit, for example "button2" gives 2. Only an admin on
		// tab 0 gets here, and a suffix that is not a number throws NumberFormatException.
		if (id.startsWith("button") && this.admin && this.tabs.selectedIndex == 0)
			return editInfoRow(this.infoList.getSelectedIndex(), Integer.parseInt(id.substring("button".length())));
		return false;
	}

	/**
	 * The edit buttons of the info rows: button 0 of the about and link rows edits the about page's
	 * link; a branch row's 0 location, 1 phone, 2 hours, 3 delete.
	 */
	private boolean editInfoRow(int row, int button)
	{
		// A selection outside the keys, such as -1 when nothing is picked, is not handled.
		if (row < 0 || row >= this.storeInfoKeys.size())
			return false;
		Object key = this.storeInfoKeys.elementAt(row);
		if ((key == "aboutus" || key == "extlink") && button == 0) {
			com.lanretec.framework.data.DataList links = this.app.getLinks();
			// The form edits only the first link, or a new empty one when there are none, and
			// opens with its title and url or empty strings.
			DataMap link = links.size() > 0 ? (DataMap)links.get(0) : new DataMap();
			showEditForm(new AboutTextDialog(this, new String[2], link), "!TXT_ABOUT_EDIT", link.getString("title", ""),
					link.getString("url", ""));
			return true;
		}
		// Branch rows are keyed by an Integer index into the app's branches; any other key has no
		// edit buttons.
		if (!(key instanceof Integer))
			return false;
		int index = ((Integer)key).intValue();
		Branch branch = this.app.getBranch(index);
		AppContext context = AppContext.getInstance();
		switch (button) {
		case 0:
			context.showAddressSearch(new LocationChangeDialog(this, branch));
			return true;
		case 1:
			context.showInputPopup(null, "!TXT_PHONE", null, branch.getPhone(), "", 3, false, "!TXT_OK", "!TXT_CANCEL",
					new PhoneChangeDialog(this, branch));
			return true;
		case 2:
			// The empty vector is filled by parseHours when the form's OK is tapped.
			showEditForm(new HoursChangeDialog(this, branch, new Vector()), "!TXT_HOURS_EDIT", null, hoursText(branch));
			return true;
		case 3:
			context.showMessage("!TXT_DELETE_BRANCH_QUERY", "!TXT_YES", "!TXT_NO", null, new BranchDeleteDialog(this, index));
			return true;
		}
		return false;
	}

	/**
	 * The settings menu.
	 */
	void showSettings()
	{
		// The listener gets the row's position in rows, so this order is the menu's numbering,
		// from 0 for promote to 7 for subscription.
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
		showOptions(rows, new SettingsMenuDialog(this, promoteRow, shareRow, accountRow, languageRow, this.app.getLanguage(),
				termsRow, contactRow, createRow, subscriptionRow));
	}

	/**
	 * Shows rows to choose from in the settings menu, replacing the rows of a menu still open. A
	 * picked row goes to the listener with its position; closing the menu tells it nothing.
	 */
	void showOptions(final Vector rows, final DialogListener listener)
	{
		Popup menu = Popup.top();
		// A settings popup already on top is reused and only its title, rows and listener are
		// replaced; otherwise a new one is shown.
		if (menu == null || !"settings".equals(menu.tag)) {
			menu = new Popup("settings", null, null, new String[] { null, "!TXT_CLOSE" }, null);
			menu.show();
		}
		menu.title = this.titleBar.title;
		menu.options = rows;
		menu.listener = new ActionHandler() {
			@Override
			public boolean onAction(int button, Object data)
			{
				// The close button comes with null data and returns true without telling the
				// listener.
				return data == null || listener.onAction(rows.indexOf(data), data);
			}
		};
	}

	void showPromoteMenu(Object listener)
	{
		AppContext.getInstance().showPromote(new NoOpPopupListener(this));
	}

	/**
	 * A published app is promoted, then after runs; an unpublished one is offered publishing.
	 */
	static void startPromote(EditorScreen screen, Runnable after)
	{
		// after is posted instead of run at once, so it runs once the current event is over.
		if (screen.published) {
			AppContext.getInstance().showPromote();
			Dispatcher.post(after);
		}
		else
			new PublishPopupListener(screen, after).onPopupResult(0, null);
	}

	/**
	 * Saves the edits on the server; CommitCallback tells how it went.
	 */
	void commit()
	{
		// The progress view stays up until CommitCallback answers; local changes are synced before
		// the app is saved.
		AppContext.getInstance().showProgress(null);
		this.editor.syncChanges(this.saver);
		this.editor.saveApp(new CommitCallback(this));
	}

	/**
	 * Publishes the app on the server; once it is, the app is kept as published.
	 */
	void publish()
	{
		// Only status 0 stores the server's status in the app and in APP_DETAILS before the screen
		// is marked published; other statuses change nothing.
		this.editor.client.call("app_publish", this.editor.createParams(), (ResponseCallback)(status, args) -> {
			if (status == 0) {
				this.editor.app.data.put("status", args.get("status"));
				this.editor.storeSection("APP_DETAILS", this.editor.app.data);
				Dispatcher.post(new MarkPublishedTask(this));
			}
		});
	}

	/**
	 * Asks before the app is deleted; an app already cancelled goes without the confirm word.
	 */
	void cancelSubscription()
	{
		// The listener is told whether the app's status is already 2.
		AppContext.getInstance().showMessage("!TXT_CONFIRMCANCEL_QUERY", "!TXT_YES", "!TXT_NO", null,
				new DeleteConfirmPopupListener(this, this.app.getStatus() == 2));
	}

	void deleteApp()
	{
		AppContext.getInstance().showProgress(null);
		this.editor.deleteApp(new CancelConfirmCallback(this));
	}

	// ---------------------------------------------------------------- header, hints, banner

	void updateHeaderOffset(int offset)
	{
		// Clamps the offset to between 0 and the header's height and moves the header up by it.
		// With a height of 120, an offset of 50 gives y -50, 200 gives -120 and -10 gives 0.
		this.header.setPosition(0, -Math.max(0, Math.min(offset, this.header.getHeight())));
	}

	boolean shouldShowEditHint()
	{
		// Shown only to an admin on the info tab who has never tapped edit.
		return this.admin && this.tabs.selectedIndex == 0 && !AppSettings.getBoolean("WAS_EDIT_TAPPED", false);
	}

	void showEditHint()
	{
		this.editHint.setVisible(true);
	}

	void showTip(String id, String text)
	{
		AppContext.getInstance().showPopup(id, null, text, "!TXT_OK", null, null, new ClearScrollListener(this));
	}

	void hideOverlays()
	{
		this.editHint.setVisible(false);
	}

	void showBanner()
	{
		// The animation plays only when the banner turns visible, so repeated calls do not restart
		// it.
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
		// Each scroll end reschedules the idle timer for one second.
		this.idleTimer.schedule(1000L);
	}

	/**
	 * Loads the app again; the message picked stays picked.
	 */
	void reload()
	{
		// Keeps the key of the selected message so the reload can find it again. For example, with
		// listOffset 1, row 1 gives index 0; a row outside listItems sends null.
		int index = this.list.getSelectedIndex() - this.listOffset;
		this.editor.reloadData(2, new ItemScrollCallback(this, index >= 0 && index < this.listItems.size()
				? ((ListEntry)this.listItems.elementAt(index)).getKey() : null));
	}

	/**
	 * Offers the first of the first-run popups not answered yet; each one's listener runs this again
	 * through afterPopupTask.
	 */
	void showNextPopup()
	{
		AppContext context = AppContext.getInstance();
		// Customers never get the first-run popups.
		if (!this.admin)
			return;
		// Only the first popup not yet shown opens, in this order: app created, poll, then
		// launched or teaser depending on whether the app is published. When all are shown,
		// nothing opens.
		if (!AppSettings.getBoolean("WAS_APP_CREATED_POPUP_SHOWN", false))
			context.showPopup("first_run", "!TXT_APP_CREATED_TITLE", "!TXT_APP_CREATED_TEXT", "!TXT_OK", null, null,
					new AppCreatedPopupListener(this));
		else if (!AppSettings.getBoolean("WAS_FB_POPUP_SHOWN", false))
			context.showPopup("first_run", "!TXT_FB_POLL_TITLE", "!TXT_FB_POLL_TEXT", "!TXT_YES", "!TXT_NO", null,
					new FacebookPollListener(this));
		else if (this.published && !AppSettings.getBoolean("WAS_LAUNCHED_POPUP_SHOWN", false))
			context.showPopup("first_run", "!TXT_LAUNCHED_TITLE", "!TXT_LAUNCHED_TEXT", "!TXT_PROMOTE_NOW", "!TXT_LATER", null,
					new PromoteLaunchPopupListener(this));
		else if (!this.published && !AppSettings.getBoolean("WAS_PROMOTE_POPUP_SHOWN", false))
			context.showPopup("first_run", "!TXT_TEASER_TITLE", "!TXT_TEASER_TEXT", "!TXT_PROMOTE_NOW", "!TXT_LATER", null,
					new PromoteTeaserPopupListener(this));
	}

	// ---------------------------------------------------------------- store info form

	/**
	 * Opens the store info form over the screen: a name field (hidden when name is null) and a value
	 * field; its OK gives them to dialog.
	 */
	void showEditForm(DialogListener dialog, String title, String name, String value)
	{
		// editDialog is kept so edit_ok knows where the values go, and the form's events come to
		// this screen so edit_ok and edit_cancel reach handleAction.
		this.editDialog = dialog;
		this.editForm = AppContext.getInstance().openDialog("info_edit", dialog);
		this.editForm.setListener(this);
		this.editForm.findItem("edit_title").setText(title);
		this.editForm.findItem("edit_name").setText(name);
		// The hours form passes null for name, which hides the name field.
		this.editForm.findItem("edit_name").setVisible(name != null);
		this.editForm.findItem("edit_value").setText(value);
	}

	/**
	 * A branch's opening hours as the form shows them: "DAY HH:MM-HH:MM", comma separated.
	 */
	static String hoursText(Branch branch)
	{
		StringBuilder text = new StringBuilder();
		// Branches without hours give an empty string. One entry with day 1, 09:00 and 17:00 gives
		// the TXT_DAY_1 string followed by " 09:00-17:00".
		for (Enumeration hours = branch.getOpeningHours(); hours != null && hours.hasMoreElements(); ) {
			BentoDictionary entry = (BentoDictionary)hours.nextElement();
			text.append(text.length() > 0 ? ", " : "").append(Strings.get("TXT_DAY_" + entry.getInt("day", 0))).append(' ')
					.append(entry.getString("open")).append('-').append(entry.getString("close"));
		}
		return text.toString();
	}

	/**
	 * Adds the hours the form gives ("DAY HH:MM-HH:MM" or "FIRST-LAST HH:MM-HH:MM", comma
	 * separated, a day as its number or as the hours row names it) to hours, one entry a day.
	 */
	static void parseHours(String text, Vector hours)
	{
		// Each comma part is split on runs of spaces and hyphens. "1 09:00-17:00" gives three
		// words with the same first and last day, while "1-5 09:00-17:00" gives four words and
		// adds five entries, days 1 to 5. Parts with fewer than three words are skipped, and a
		// first day after the last day adds nothing.
		for (String part : text.split(",")) {
			String[] words = part.trim().split("[ -]+");
			if (words.length < 3)
				continue;
			for (int day = day(words[0]); day <= day(words[words.length - 3]); day++) {
				BentoDictionary entry = new BentoDictionary();
				entry.put("day", Integer.valueOf(day));
				entry.put("open", words[words.length - 2]);
				entry.put("close", words[words.length - 1]);
				hours.addElement(entry);
			}
		}
	}

	private static int day(String word)
	{
		// Day names are matched without regard to case; any other word must be a number, or
		// parseInt throws NumberFormatException.
		for (int day = 0; day < 7; day++)
			if (word.equalsIgnoreCase(Strings.get("TXT_DAY_" + day)))
				return day;
		return Integer.parseInt(word);
	}

	// ---------------------------------------------------------------- opening hours

	/**
	 * Writes the opening hours, one "Day HH:MM-HH:MM" line each, and tells whether the shop is
	 * open now.
	 */
	static boolean formatOpeningHours(EditorScreen screen, Enumeration hours, StringBuilder text)
	{
		// Checks against the device's current date and time.
		return formatOpeningHours(hours, text, Calendar.getInstance());
	}

	static boolean formatOpeningHours(Enumeration hours, StringBuilder text, Calendar now)
	{
		boolean open = false;
		// Null hours leave text as it was and count as closed.
		if (hours == null)
			return false;
		// Calendar numbers Sunday as 1, so subtracting one makes Sunday 0 and Saturday 6, the
		// scale the "day" values are checked against.
		int today = now.get(Calendar.DAY_OF_WEEK) - 1;
		// Zero padding makes "HH:MM" strings sort as times, so compareTo can compare them, for
		// example "09:05" before "17:00".
		String time = twoDigits(now.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(now.get(Calendar.MINUTE));
		while (hours.hasMoreElements()) {
			BentoDictionary entry = (BentoDictionary)hours.nextElement();
			int day = entry.getInt("day", 0);
			String from = entry.getString("open");
			String to = entry.getString("close");
			if (text.length() > 0)
				text.append('\n');
			text.append(Strings.get("TXT_DAY_" + day)).append(' ').append(from).append('-').append(to);
			// Opening time is included and closing time is not. A range that closes at or before
			// it opens, such as 22:00-02:00, never counts as open.
			if (day == today && from != null && to != null && time.compareTo(from) >= 0 && time.compareTo(to) < 0)
				open = true;
		}
		return open;
	}

	private static String twoDigits(int n)
	{
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/**
	 * The scroll listeners of one list: its own, then the idle, stop and swipe ones of every list. A
	 * gesture goes to the first that takes it.
	 */
	class Scrolls extends ScrollListener
	{

		/**
		 * The list's own listeners come first, then the idle, stop and swipe listeners shared by
		 * every list.
		 */
		final Vector<ScrollListener> all = new Vector<>();

		Scrolls(ScrollListener... own)
		{
			this.all.addAll(Arrays.asList(own));
			this.all.add(new ScrollIdleListener(EditorScreen.this));
			this.all.add(new ScrollStopListener(EditorScreen.this));
			this.all.add(new SwipeGestureListener(EditorScreen.this));
		}

		@Override
		public void onStart()
		{
			// Start, idle and end go to every listener, while a gesture stops at the first one
			// that takes it.
			for (ScrollListener listener : this.all)
				listener.onStart();
		}

		@Override
		public void onIdle()
		{
			for (ScrollListener listener : this.all)
				listener.onIdle();
		}

		@Override
		public void onEnd()
		{
			for (ScrollListener listener : this.all)
				listener.onEnd();
		}

		@Override
		public boolean onGesture(int gesture, int dx, int dy)
		{
			for (ScrollListener listener : this.all)
				if (listener.onGesture(gesture, dx, dy))
					return true;
			return false;
		}

	}

	// ---------------------------------------------------------------- screen

	/**
	 * Command 1 (the back key) closes the open dialog without a result.
	 */
	@Override
	public void onCommand(int command, Object arg)
	{
		// Every other command is ignored.
		if (command == 1)
			AppContext.getInstance().closeDialog(false);
	}

	@Override
	public View getView()
	{
		return this.layout;
	}

	@Override
	public void onDestroy()
	{
		// Every timer is cancelled so none fires on a destroyed screen; the settings popup is
		// closed and the layout released.
		this.headerTimer.cancel();
		this.hintTimer.cancel();
		this.idleTimer.cancel();
		this.bannerTimer.cancel();
		this.tabHintTimer.cancel();
		this.rowLoadTimer.cancel();
		Popup.closeTag("settings");
		this.layout = null;
	}

}
