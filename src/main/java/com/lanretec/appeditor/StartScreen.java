/*
 * Shows the login layout with the saved email filled in, checks that an email and a password are
 * both given, and hands them to the editor's login with this screen as the callback. onResult then
 * hides the progress, and either refreshes push and opens the main screen or shows an error.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.LayoutOwner;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.Screen;
import com.lanretec.framework.ui.View;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutTextEditItem;

/**
 * The start screen: a shop owner logs in with email and password.
 */
public class StartScreen extends Screen implements LayoutOwner, ResultCallback
{

	private LayoutView layout;
	private LayoutTextEditItem emailEdit;
	private LayoutTextEditItem passwordEdit;

	@Override
	public int getId()
	{
		return AppContext.START_SCREEN;
	}

	@Override
	public void onCreate(Object arg)
	{
		this.layout = getLayoutManager().createLayout("TXT_LOGIN_TITLE", "start", this);
		this.layout.show();
	}

	@Override
	public void onLayoutCreated()
	{
		LayoutContainerItem content = this.layout.getRoot();
		this.emailEdit = (LayoutTextEditItem)content.findItem("email");
		this.passwordEdit = (LayoutTextEditItem)content.findItem("password");
		// A null default is passed when no EMAIL setting is saved.
		this.emailEdit.setText(AppSettings.getString("EMAIL", null));
	}

	@Override
	public boolean onLayoutEvent(String id, int type)
	{
		if (type == 2 && id.equals("login")) {
			String email = this.emailEdit.getText();
			String password = this.passwordEdit.getText();
			if (email == null || email.length() == 0 || password == null || password.length() == 0) {
				AppContext.getInstance().showMessage("!TXT_LOGIN_MISSING");
				return true;
			}
			// Each attempt tells of a lost connection afresh (the context's network error).
			AppContext.getInstance().setOnline(true);
			AppContext.getInstance().showProgress(null);
			// Only the email is trimmed; the password is sent exactly as typed.
			AppContext.getInstance().getEditor().login(email.trim(), password, this);
			return true;
		}
		return false;
	}

	@Override
	public void onResult(int status)
	{
		AppContext.getInstance().hideProgress();
		// On failure, status -1 shows the network error only while the context still counts as
		// online, and any other status shows the login error.
		if (status == 0) {
			AppContext.getInstance().refreshPush();
			AppContext.getInstance().showScreen(AppContext.MAIN_SCREEN, null);
		}
		else if (status != -1 || AppContext.getInstance().online)
			AppContext.getInstance().showMessage(status == -1 ? "!TXT_NETWORK_ERROR" : "!TXT_LOGIN_ERROR", "!TXT_OK", null, null, null);
	}

	@Override
	public View getView()
	{
		return this.layout;
	}

}
