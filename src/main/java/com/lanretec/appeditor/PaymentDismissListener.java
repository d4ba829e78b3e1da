/*
 * On completion, applies the roller's current selection again with the flag true, then clears the
 * country container's shown child over 250 ms.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.Callback;

class PaymentDismissListener implements Callback {

	final CountryRollerDialog owner;

	PaymentDismissListener(CountryRollerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Object result) {
		owner.roller.setSelection(owner.roller.getSelection(), true);
		owner.countryContainer.showChild(null, 250L, null);
	}

}
