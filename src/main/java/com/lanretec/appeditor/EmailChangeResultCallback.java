/*
 * Ends an email change by hiding the progress indicator, then showing an error message for a
 * nonzero result or a success toast for 0.
 */
package com.lanretec.appeditor;

class EmailChangeResultCallback implements ResultCallback
{
	final EmailChangeCallback parent;
	
	EmailChangeResultCallback(EmailChangeCallback parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onResult(int result)
	{
		AppContext.getInstance().hideProgress();
		
		if (result != 0)
		{
			AppContext.getInstance().showMessage("!TXT_CHANGEEMAIL_ERROR", "!TXT_OK", null, null, null);
		}
		else
		{
			AppContext.getInstance().showToast("!TXT_EMAIL_SUCCESS");
		}
	}
}
