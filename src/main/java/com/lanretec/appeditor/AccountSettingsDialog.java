/*
 * Handles taps in the account submenu by matching the data object against the stored rows. Each
 * row starts one action: the withdrawal or revenue screens, an email input popup, the fb polling
 * toggle, the subscribe popup, the logout question or subscription cancel. Only the fb polling row
 * returns false, which keeps the submenu open so its checkbox text can change in place.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.DialogListener;
import com.lanretec.framework.ui.layout.LayoutRow;

/**
 * Account submenu. Rows are matched by reference with the rows that SettingsMenuDialog built. Rows
 * that were not shown can never match.
 */
class AccountSettingsDialog extends DialogListener
{
	final SettingsMenuDialog parent;
	/**
	 * Each row is compared with == to the tapped row, so these must be the same objects that are
	 * shown in the submenu.
	 */
	final LayoutRow withdrawalRow;
	final LayoutRow emailRow;
	final LayoutRow revenueRow;
	final LayoutRow fbPollingRow;
	final LayoutRow subscribeRow;
	final LayoutRow logoutRow;		
	final LayoutRow cancelRow;
	
	AccountSettingsDialog(SettingsMenuDialog parent, LayoutRow withdrawalRow, LayoutRow emailRow, LayoutRow revenueRow, LayoutRow fbPollingRow, LayoutRow subscribeRow, LayoutRow logoutRow, LayoutRow cancelRow)
	{
		this.parent = parent;
		this.withdrawalRow = withdrawalRow;
		this.emailRow = emailRow;
		this.revenueRow = revenueRow;
		this.fbPollingRow = fbPollingRow;
		this.subscribeRow = subscribeRow;
		this.logoutRow = logoutRow;		
		this.cancelRow = cancelRow;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		boolean closeDialog = true;
		
		if (data == this.withdrawalRow)
		{
			this.parent.screen.editor.logEvent("withdrawal settings tapped", 1);
			
			AppContext.getInstance().showWithdrawalSettings();
		}
		else if (data == this.emailRow)
		{
			// The editor's current email prefills the input, and the confirmed text is handled by
			// EmailChangeCallback.
			AppContext.getInstance().showInputPopup(null, "!TXT_CHANGEEMAIL_TITLE", "!TXT_CHANGEEMAIL_DESC", this.parent.screen.editor.email(), "", 1088, false,
					"!TXT_CHANGEEMAIL_OK", "!TXT_CHANGEEMAIL_CANCEL", new EmailChangeCallback(this));
		}
		else if (data == this.revenueRow)
		{
			this.parent.screen.editor.logEvent("revenues tapped", 1);
			
			AppContext.getInstance().showRevenues(null);
		}
		else if (data == this.fbPollingRow)
		{
			closeDialog = false;
			
			// The new state is the inverse of isFbSyncEnabled, and the row's second text becomes
			// the icon string for that state.
			boolean polling = !this.parent.screen.editor.isFbSyncEnabled();
			
			this.parent.screen.editor.setFbPolling(polling, null);
			
			this.fbPollingRow.texts[1] = polling ? "\uf046" : "\uf096";
			
			this.parent.screen.editor.logEvent(polling ? "fb polling turned on" : "fb polling turned off", 1);
		}
		else if (data == this.subscribeRow)
		{
			closeDialog = true;
			
			AppContext.getInstance().showSubscribePopup(new SubscribePopupCallback(this));
		}
		else if (data == this.logoutRow)
		{
			closeDialog = true;
			
			AppContext.getInstance().showMessage("!TXT_LOGOUT_QUERY", "!TXT_LOGOUT_YES", "!TXT_LOGOUT_NO", null, new LogoutCallback(this));
		}
		else if (data == this.cancelRow)
		{
			closeDialog = true;
			
			this.parent.screen.editor.logEvent("cancel subscription tapped", 1);
			
			this.parent.screen.cancelSubscription();
		}
		
		return closeDialog;
	}
}
