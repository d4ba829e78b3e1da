/*
 * Handles taps in the top settings menu by comparing the tapped row, passed as data, with the rows
 * given to the constructor. Most rows run one action and close the menu. The account and language
 * rows instead retitle the screen and open a submenu through showOptions, passing the new rows to
 * AccountSettingsDialog or LanguageCallback so those can match taps by reference. Share, account
 * and contact first check whether the app is published, or unpublished with a publishedId, and
 * show the pending notice in the latter case.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.Texts;
import com.lanretec.framework.os.impl.SystemActions;
import com.lanretec.framework.ui.DialogListener;
import com.lanretec.framework.ui.layout.LayoutRow;
import com.lanretec.resource.ResourceStrings;

import java.util.Vector;

class SettingsMenuDialog extends DialogListener
{
	final EditorScreen screen;
	final LayoutRow promoteRow;
	final LayoutRow shareRow;
	final LayoutRow accountRow;
	final LayoutRow languageRow;
	/**
	 * Language code offered as the second choice in the language submenu, beside the first entry
	 * of LANGUAGE_CODES.
	 */
	final String currentLanguage;
	final LayoutRow termsRow;
	final LayoutRow contactRow;
	final LayoutRow createRow;		
	final LayoutRow subscriptionRow;
	
	SettingsMenuDialog(EditorScreen screen, LayoutRow promoteRow, LayoutRow shareRow, LayoutRow accountRow, LayoutRow languageRow, String currentLanguage, LayoutRow termsRow, LayoutRow contactRow,
		LayoutRow createRow, LayoutRow subscriptionRow)
	{
		this.screen = screen;
		this.promoteRow = promoteRow;
		this.shareRow = shareRow;
		this.accountRow = accountRow;
		this.languageRow = languageRow;
		this.currentLanguage = currentLanguage;
		this.termsRow = termsRow;
		this.contactRow = contactRow;
		this.createRow = createRow;		
		this.subscriptionRow = subscriptionRow;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		boolean closeDialog = true;
		
		if (data == this.promoteRow)
		{
			this.screen.editor.logEvent("promote tapped", 1);
			
			this.screen.showPromoteMenu(null);
		}
		else if (data == this.shareRow)
		{
			this.screen.editor.logEvent("share tapped", 1);
			
			// There are three cases. A published app launches system action 0 with a subject and
			// text formatted from the app title and description. An unpublished app with a
			// publishedId gets the pending notice, and any other app gets the can't-share popup.
			if (this.screen.published)
			{
				SystemActions.launch(0, null,
						Texts.format("!TXT_PROMOTE_SHARE_SUBJECT", new Object[] { this.screen.editor.getApp().getTitle() }),
						Texts.format("!TXT_PROMOTE_SHARE_TEXT", new Object[] { this.screen.editor.getApp().getTitle(), this.screen.editor.getApp().description() }),
						null,
						null);
			}
			else if (this.screen.editor.publishedId() != null)
			{
				AppContext.getInstance().showPendingNotice();
			}
			else
			{
				AppContext.getInstance().showPopup("app_unpublished", "!TXT_CANTSHARE_TITLE", "!TXT_CANTSHARE_TEXT", "!TXT_CANTSHARE_OK", null, null, null);
			}
		}
		else if (data == this.accountRow)
		{
			// An unpublished app with a publishedId only sees the pending notice; otherwise the
			// menu stays open and is replaced by the account submenu.
			if (!this.screen.published && this.screen.editor.publishedId() != null)
			{
				closeDialog = true;
				
				AppContext.getInstance().showPendingNotice();
			}
			else
			{
				closeDialog = false;
				
				this.screen.editor.logEvent("account settings tapped", 1);
				
				this.screen.titleBar.setTitle("!TXT_SETTINGS_ACCOUNT_SETTINGS");
				
				// All seven rows are built and passed to AccountSettingsDialog, but only those
				// added to rows are shown: fb polling only when published, subscribe only when not
				// subscribed.
				LayoutRow withdrawalRow = new LayoutRow(null, new String[] { "!TXT_ACCOUNTSETTINGS_WITHDRAWAL" });
				LayoutRow emailRow = new LayoutRow(null, new String[] { "!TXT_ACCOUNTSETTINGS_EMAIL" });
				LayoutRow revenueRow = new LayoutRow(null, new String[] { "!TXT_ACCOUNTSETTINGS_REVENUES" });
				// The checkbox text reflects the current fb sync state, and AccountSettingsDialog
				// flips it in place.
				LayoutRow fbPollingRow = new LayoutRow(null, new String[] { "!TXT_ACCOUNTSETTINGS_SYNC_WITH_FB", this.screen.editor.isFbSyncEnabled() ? "\uf046" : "\uf096" } );
				LayoutRow subscribeRow = new LayoutRow(null, new String[] { "!TXT_ACCOUNTSETTINGS_SUBSCRIBE" });
				LayoutRow logoutRow = new LayoutRow(null, new String[] { "!TXT_ACCOUNTSETTINGS_LOGOUT" });
				LayoutRow cancelRow = new LayoutRow(null, new String[] { "!TXT_ACCOUNTSETTINGS_CANCEL_APP" });
				
				Vector rows = new Vector();
				rows.addElement(withdrawalRow);
				rows.addElement(emailRow);
				rows.addElement(revenueRow);
				
				if (this.screen.published)
				{
					rows.addElement(fbPollingRow);
				}
				
				if (!AppContext.getInstance().isSubscribed())
				{
					rows.addElement(subscribeRow);
				}
				
				rows.addElement(logoutRow);
				rows.addElement(cancelRow);
	
				this.screen.showOptions(rows, new AccountSettingsDialog(this, withdrawalRow, emailRow, revenueRow, fbPollingRow, subscribeRow, logoutRow, cancelRow));
			}
		}
		else if (data == this.languageRow)
		{
			closeDialog = false;
			
			this.screen.titleBar.setTitle("!TXT_SETTINGS_LANGUAGE");
			
			Vector rows = new Vector();
			
			// The first row is always the first language, and its second text marks it when it is
			// the editor's language.
			LayoutRow englishRow = new LayoutRow(null, new String[] { "!" + AppEditor.LANGUAGE_NAMES[0], this.screen.editor.getLanguage().equals(AppEditor.LANGUAGE_CODES[0]) ? "\uf00c" : "" });
			// This row's texts stay null if currentLanguage is not in LANGUAGE_CODES; the loop
			// fills them from the matching name.
			LayoutRow otherRow = new LayoutRow(null, new String[2]);
			
			rows.addElement(englishRow);
			rows.addElement(otherRow);
			
			for (int i = 0; i < AppEditor.LANGUAGE_CODES.length; i++)
			{
				if (AppEditor.LANGUAGE_CODES[i].equals(this.currentLanguage))
				{
					otherRow.texts[0] = "!" + AppEditor.LANGUAGE_NAMES[i];
					otherRow.texts[1] = this.screen.editor.getLanguage().equals(this.currentLanguage) ? "\uf00c" : "";
					
					break;
				}
			}
			
			this.screen.showOptions(rows, new LanguageCallback(this, englishRow, otherRow));
			
		}
		else if (data == this.termsRow)
		{
			closeDialog = true;
			
			this.screen.editor.logEvent("terms tapped", 1);
			
			AppContext.getInstance().openPage("/tnc.html", null, null);
		}
		else if (data == this.contactRow)
		{
			// Same pending check as the account row, but both branches close the menu.
			if (!this.screen.published && this.screen.editor.publishedId() != null)
			{
				closeDialog = true;
				
				AppContext.getInstance().showPendingNotice();
			}
			else
			{
				closeDialog = true;
				
				this.screen.editor.logEvent("contactus tapped", 1);
	
				SystemActions.launch(4, ResourceStrings.get("TXT_CONTACT_US_EMAIL"), null, null, null, null);
			}
		}
		else if (data == this.createRow)
		{
			closeDialog = true;
			
			AppContext.getInstance().showProgress(null);
			
			// Progress stays visible until CreateAppResultCallback hides it.
			this.screen.editor.create(new CreateAppResultCallback(this));
		}
		else if (data == this.subscriptionRow)
		{
			closeDialog = true;
			
			AppContext.getInstance().openSubscriptionSettings();
		}
		
		return closeDialog;
	}
}
