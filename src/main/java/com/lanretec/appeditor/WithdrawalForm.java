/*
 * Shows the withdrawal dialog, fills its account field and bank check button from the app details
 * the editor holds, and saves them back through the editor. show must run before any layout event,
 * because it binds the two fields that onLayoutEvent reads. Saving shows a progress overlay, and
 * onResult hides it before it either closes the dialog with a toast or shows an error.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.LayoutOwner;
import com.lanretec.framework.ui.LayoutView;
import com.lanretec.framework.ui.layout.LayoutButtonItem;
import com.lanretec.framework.ui.layout.LayoutTextEditItem;
import com.lanretec.framework.util.BentoDictionary;

/**
 * The withdrawal settings form over the screen: the account the revenues are paid to (type 1 when
 * it is a bank account, 0 otherwise), shown as the app details hold it and saved through the session.
 */
class WithdrawalForm implements LayoutOwner, ResultCallback
{

	final AppContext context;
	LayoutTextEditItem account;
	LayoutButtonItem bank;

	WithdrawalForm(AppContext context)
	{
		this.context = context;
	}

	void show()
	{
		// Registering the form as listener sends the dialog's events to onLayoutEvent.
		LayoutView view = this.context.openDialog("withdrawal", null);
		view.setListener(this);
		this.account = (LayoutTextEditItem)view.findItem("withdrawal_account");
		this.bank = (LayoutButtonItem)view.findItem("withdrawal_bank");
		BentoDictionary details = this.context.getEditor().app.data;
		Object data = details.get("withdrawal_data");
		// A missing withdrawal_data entry, or one that is not a dictionary, leaves the field with
		// null text.
		this.account.setText(data instanceof BentoDictionary ? ((BentoDictionary)data).getString("account") : null);
		this.bank.setChecked(details.getInt("withdrawal_type", 0) == 1);
	}

	@Override
	public void onLayoutCreated()
	{
	}

	@Override
	public boolean onLayoutEvent(String id, int type)
	{
		// Only event type 2 is handled; every other type returns false.
		if (type != 2)
			return false;
		if (id.equals("withdrawal_save")) {
			BentoDictionary data = new BentoDictionary();
			data.put("account", this.account.getText());
			this.context.showProgress(null);
			// Checked maps to type 1 and unchecked to 0, the same mapping show uses when it reads
			// withdrawal_type.
			this.context.getEditor().saveWithdrawal(this.bank.isChecked() ? 1 : 0, data, this);
			return true;
		}
		if (id.equals("withdrawal_close")) {
			this.context.closeDialog(true);
			return true;
		}
		return false;
	}

	@Override
	public void onResult(int status)
	{
		this.context.hideProgress();
		if (status == 0) {
			this.context.closeDialog(true);
			this.context.showToast("!TXT_WITHDRAWAL_SAVED");
		}
		else
			this.context.showError("!TXT_WITHDRAWAL_ERROR", null, null);
	}

}
