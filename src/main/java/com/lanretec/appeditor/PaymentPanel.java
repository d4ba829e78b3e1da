package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.Dispatcher;

/**
 * The form a payment shows over the screen.
 */
class PaymentPanel
{

	final PaymentOptionsView content;

	PaymentPanel(PaymentScreen screen)
	{
		this.content = new PaymentOptionsView(new PaymentBody(screen));
	}

	void hide()
	{
		this.content.body.screen.context.setBusy(true);
		Dispatcher.post(new PaymentRefreshTask(this));
	}

	void close()
	{
		this.content.body.screen.context.closeOverlay();
	}

}
