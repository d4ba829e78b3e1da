/*
 * Signs a customer in with the name given as the action value; on success it refreshes the account
 * state and then runs the waiting action.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.ActionHandler;

/**
 * Signs a customer in with the name typed, then runs the action that needed it.
 */
class CustomerLoginListener extends ActionHandler implements ResultCallback
{

	final AppContext context;
	final Runnable action;

	CustomerLoginListener(AppContext context, Runnable action)
	{
		this.context = context;
		this.action = action;
	}

	@Override
	public boolean onAction(int button, Object value)
	{
		// Only button 0 starts the login, but every button is reported as handled.
		if (button == 0) {
			this.context.showProgress(null);
			this.context.session.customerLogin((String)value, null, this);
		}
		return true;
	}

	@Override
	public void onResult(int status)
	{
		this.context.hideProgress();
		// On a non-zero status the action is dropped and a network error is shown.
		if (status == 0) {
			this.context.onAccountUpdated();
			this.context.runAction(this.action);
		}
		else
			this.context.showMessage("!TXT_NETWORK_ERROR");
	}

}
