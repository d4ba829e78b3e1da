package com.lanretec.appeditor;

/**
 * Dismisses the progress box and refreshes the coupon's row, or shows an error.
 */
class CouponCommitCallback implements ResultCallback
{

	final ChatController controller;
	final int index;
	final int newStatus;
	
	CouponCommitCallback(ChatController controller, int index, int newStatus)
	{
		this.controller = controller;
		this.index = index;
		this.newStatus = newStatus;
	}
	
	@Override
	public void onResult(int result)
	{
		// The progress box is dismissed first, whether the commit failed or not.
		AppContext.getInstance().hideProgress();
		if (result == 0)
			controller.chatList.refreshRow(this.index);
		else {
			// Status 2 picks the processed-error text; every other status picks the sent-error text.
			String msg = this.newStatus == 2 ? "!TXT_COUPON_PROCESSED_ERROR" : "!TXT_COUPON_SENT_ERROR";
			AppContext.getInstance().showMessage(msg, null, "!TXT_COMMIT_ERROR_OK", null, null);
		}
	}
	
}
