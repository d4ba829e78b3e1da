package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.ListAdapter;
import com.lanretec.framework.ui.layout.ListRow;
import com.lanretec.framework.util.PropertyMap;

// 选项详情中的每一项
class OptionListAdapter implements ListAdapter {
	final PaymentFormScreen owner;

	final PaymentOption options;
	final int optionIndex;
	ListRow row;

	OptionListAdapter(
			PaymentFormScreen paymentformscreen, PaymentOption paymentoption,
			int i) {
		owner = paymentformscreen;
		// One row is reused for every position; each getRow call overwrites all its fields.
		row = new ListRow(null, new String[3],
				new String[1]);
		options = paymentoption;
		optionIndex = i;
	}

	@Override
	public int getCount() {
		return options.count();
	}

	@Override
	public ListRow getRow(int i) {
		PaymentOptionItem paymentoptionitem = options.item(i);
		String itemName = paymentoptionitem.name();
		PropertyMap prefs = owner.selectedPrefs[optionIndex];
		String mark;
		if (!options.isMultiple()) {
			// Single choice shows a mark only on the stored item; no stored item leaves every row
			// blank.
			mark = prefs == null || !prefs.containsKey(itemName) ? null : "\uF00C";
		} else {
			mark = prefs != null && prefs.containsKey(itemName) ? "\uF046" : "\uF096";
		}
		row.texts[0] = mark;
		row.texts[1] = itemName;
		// Zero-amount items show no price.
		row.texts[2] = paymentoptionitem.amount() != 0L ? AppContext
				.formatAmount(owner.screen, paymentoptionitem.amount())
				: null;
		if (paymentoptionitem.picUrl() != null) {
			String image = owner.screen.resolveImage(paymentoptionitem
					.picUrl(), "empty_pic", owner.itemList, i);
			// Normal, half-alpha and full-alpha variants of the same image.
			row.attributes[0] = "@" + image + ",255|"
					+ image + ",128|" + image + ",255";
			row.template = "with_pic";
		} else {
			// Reset is needed because the reused row may carry the picture template from a
			// previous item.
			row.template = null;
		}
		return row;
	}

}
