package com.lanretec.appeditor;

import com.lanretec.framework.ui.ActionHandler;

/**
 * The subscribe popup's buttons: the positive one buys the subscription from billing; the popup's
 * own listener hears every button.
 */
class SubscribeAction extends ActionHandler implements ResultCallback
{

	final AppContext context;
	final ActionHandler listener;

	SubscribeAction(AppContext context, ActionHandler listener)
	{
		this.context = context;
		this.listener = listener;
	}

	@Override
	public boolean onAction(int button, Object value)
	{
		if (button == 0)
			this.context.getEditor().checkout("subscription", this);
		// Checkout starts before the wrapped listener is asked. That listener decides the return
		// value; with none, every button returns true.
		return this.listener == null || this.listener.onAction(button, value);
	}

	@Override
	public void onResult(int status)
	{
		if (status == 0) {
			// subscribed is set only on success; a failure leaves it as it was.
			this.context.subscribed = true;
			this.context.showToast("!TXT_SUBSCRIBE_DONE");
		}
		else
			this.context.showError("!TXT_PURCHASE_ERROR", null, null);
	}

}
