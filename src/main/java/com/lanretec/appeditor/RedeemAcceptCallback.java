package com.lanretec.appeditor;

/**
 * Dismisses the progress box and refreshes the redeemed coupon's row, or shows an error.
 */
class RedeemAcceptCallback implements ResultCallback
{

	final ChatController controller;
	/**
	 * The chat row to refresh, by its position in chatList.
	 */
	final int index;
	
	RedeemAcceptCallback(ChatController controller, int index)
	{
		this.controller = controller;
		this.index = index;
	}
	
	@Override
	public void onResult(int result)
	{
		// The progress box is closed before the outcome is shown, so the error dialog never opens
		// over it.
		AppContext.getInstance().hideProgress();
		// Only status 0 refreshes the row. Every other value, not just a negative one, shows the
		// redeem error.
		if (result == 0)
			controller.chatList.refreshRow(this.index);
		else 
			AppContext.getInstance().showMessage("!TXT_COUPON_REDEEM_ERROR", null, "!TXT_COMMIT_ERROR_OK", null, null);
	}
	
}
