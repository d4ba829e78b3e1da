package com.lanretec.appeditor;

/**
 * Dismisses the progress box and refreshes the coupon's row, or shows an error.
 */
class CouponCommitCallback implements ResultCallback
{

	final ChatController controller;
	final int index;
	final int mode;
	
	CouponCommitCallback(ChatController controller, int index, int mode)
	{
		this.controller = controller;
		this.index = index;
		this.mode = mode;
	}
	
	@Override
	public void onResult(int result)
	{
		// The progress box is dismissed first, whether the commit failed or not.
		AppContext.getInstance().dismissProgress();
		if (result == 0)
			controller.chatList.refreshRow(this.index);
		else {
			// Mode 2 picks the processed-error text; every other mode picks the sent-error text.
			String msg = this.mode == 2 ? "!TXT_COUPON_PROCESSED_ERROR" : "!TXT_COUPON_SENT_ERROR";
			AppContext.getInstance().showDialog(msg, null, "!TXT_COMMIT_ERROR_OK", null, null);
		}
	}
	
}
