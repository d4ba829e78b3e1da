/*
 * Runs the chat screen's lifecycle. onCreate reads the chat id and a message to select from a
 * NameValue, marks the chat open, builds the controller and layout, and asks the server for the
 * notification state. onLayoutCreated binds the controller to the view, fills in the cover and
 * title, selects a message and sets the bell from settings. Time spent is measured from create or
 * resume and logged on suspend or destroy; onDestroy also releases the view. A null chat id means
 * the public chat.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.LayoutOwner;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.Screen;
import com.lanretec.framework.ui.Softkey;
import com.lanretec.framework.ui.View;
import com.lanretec.framework.ui.layout.LayoutButtonItem;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutImageItem;
import com.lanretec.framework.ui.layout.LayoutTextItem;
import com.lanretec.navigation.Navigator;
import com.lanretec.resource.Strings;

/**
 * Screen displaying the public or a private chat. Handles user interaction
 * and notification settings.
 *
 */
public class ChatScreen extends Screen implements LayoutOwner
{

	// Not final so we can release memory on screen exit.
	private LayoutView layout;
	
	private ChatController controller;
	private AppEditor session;
	
	String chatId;
	// Text to select once the view has been built.
	private String pendingMessage;

	/**
	 * Start of the current visit in milliseconds, or Long.MIN_VALUE once that visit has been
	 * logged.
	 */
	private long startTime;

	LayoutButtonItem bellButton;

	private Softkey[] pageItems = { new Softkey(2, 1, null, null) };

	@Override
	public int getId()
	{
		return AppContext.CHAT_SCREEN;
	}

	private void logTimeSpent()
	{
		// The sentinel stops a suspend followed by a destroy from logging the same interval twice.
		if (this.startTime != Long.MIN_VALUE) {
			this.session.logDuration(this.chatId != null ? "time in private chat" : "time in public chat",
					System.currentTimeMillis() - this.startTime);
			this.startTime = Long.MIN_VALUE;
		}
	}

	@Override
	public void onCommand(int type, Object arg)
	{
		switch (type) {
		case 1:
			Navigator navigator = Navigator.getInstance();
			// A back request made during a screen transition is ignored.
			if (navigator.isTransitioning())
				break;
			// Admins return with flag 1 and section 2, other users with flag 0 and section 1.
			int adminFlag = session.isAdmin() ? 1 : 0;
			int section = session.isAdmin() ? 2 : 1;
			navigator.showScreen(AppContext.MAIN_SCREEN, new ChatStateMessage(adminFlag, section));
		}
	}

	@Override
	public void onCreate(Object arg)
	{
		NameValue details = (NameValue)arg;
		this.chatId = details.name;
		this.pendingMessage = details.value;

		this.session = AppContext.getInstance().getEditor();
		this.session.setChatOpen(true);

		this.controller = new ChatController(this.session, chatId);
		this.layout = getLayoutManager().createLayout("TXT_APP_SHORT_CAPTION", "chat_view", this);
		this.layout.show();

		this.session.logScreen(this.chatId != null ? "private chat" : "public chat");
		this.startTime = System.currentTimeMillis();

		// For the public chat the key is NOTIF_STATEnull because chatId is null; a missing entry
		// defaults to enabled.
		boolean notifEnabled = AppSettings.getBoolean("NOTIF_STATE" + this.chatId, true);
		// Fetch the server-side notification state and compare it with the local one.
		this.session.fetchNotificationState(this.chatId, new NotifStateCallback(this, notifEnabled));
	}

	public void selectMessage(String messageId)
	{
		// Clears the pending message so onLayoutCreated does not select it a second time.
		this.controller.selectMessage(messageId);
		this.pendingMessage = null;
	}

	@Override
	public boolean handleKey(int type, int id)
	{
		return false;
	}

	@Override
	public boolean handlePointer(int type, int id, int subtype)
	{
		return false;
	}

	@Override
	public boolean onLayoutEvent(String tag, int type)
	{
		// The controller gets the first chance to handle every layout event, and only events it
		// declines reach the tags below.
		if (this.controller.handleAction(tag, type))
			return true;

		switch (type) {
		case 2:
			if (tag.equals("back")) {
				onCommand(1, null);
				return true;
			}
			else if (tag.equals("chat_bell")) {
				boolean enabled = this.bellButton.isChecked();
				this.session.setNotificationState(this.chatId, enabled, null);
				this.session.logEvent((this.chatId == null ? "public notif " : "private notif ") + (enabled ? "on" : "off"), 1);
				// Stored under the same key that onLayoutCreated reads and that NotifStateCallback
				// compares against.
				AppSettings.putBoolean("NOTIF_STATE" + this.chatId, enabled);
				AppSettings.save();
				return true;
			}
			break;
		}

		return false;
	}

	@Override
	public View getView()
	{
		return this.layout;
	}

	@Override
	public Softkey[] getSoftkeys(Object context)
	{
		return this.pageItems;
	}

	@Override
	public void onLayoutCreated()
	{
		LayoutContainerItem content = this.layout.getRoot();

		this.controller.bindView(content);

		LayoutImageItem coverItem = (LayoutImageItem)content.findItem("cover");
		coverItem.setListener(new CoverImageListener(this, coverItem));
		coverItem.setImage(this.session.loadCoverImage(coverItem, 0));

		LayoutTextItem title = (LayoutTextItem)content.findItem("title");
		// The public chat shows the public title, an admin in a private chat sees the other user's
		// name, and any other user sees the generic message title.
		if (this.chatId == null)
			title.setText(Strings.get("TXT_PUBLIC_TITLE"));
		else if (this.session.isAdmin())
			title.setText(this.session.getUserName(this.chatId, title, 0));
		else 
			title.setText(Strings.get("TXT_MESSAGE"));
		
		// Without a pending message the newest one is selected; a pending message is selected once
		// and then cleared.
		if (this.pendingMessage == null)
			this.controller.selectLast();
		else {
			this.controller.selectMessage(this.pendingMessage);
			this.pendingMessage = null;
		}

		this.bellButton = (LayoutButtonItem)content.findItem("chat_bell_but");
		this.bellButton.setChecked(true);
		boolean notifEnabled = AppSettings.getBoolean("NOTIF_STATE" + this.chatId, true);
		this.bellButton.setChecked(notifEnabled);
	}

	@Override
	public void onDestroy()
	{
		this.logTimeSpent();

		this.session.setChatOpen(false);

		this.controller.releaseView();

		// Setting the bell to null lets NotifStateCallback skip the bell if its reply arrives
		// after the screen is gone.
		this.layout = null;
		this.bellButton = null;
	}

	@Override
	public void onEnter()
	{
	}

	@Override
	public void onExit()
	{
	}

	@Override
	public int getType()
	{
		return 1;
	}

	@Override
	public void onSuspend()
	{
		super.onSuspend();
		this.logTimeSpent();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Restarting the clock on resume counts only foreground time, because suspend has already
		// logged and reset the previous interval.
		this.startTime = System.currentTimeMillis();
	}

}
