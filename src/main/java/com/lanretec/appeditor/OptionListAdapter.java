/*
 * Builds the secondary-list rows for one payment option from that option's items and the owner's
 * selectedPrefs entry for it. Prefs are read on every call, so the rows follow the latest toggles.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.ListAdapter;
import com.lanretec.framework.ui.layout.ListRow;
import com.lanretec.framework.util.PropertyMap;

// 选项详情中的每一项
class OptionListAdapter implements ListAdapter {
	final PaymentFormScreen owner;

	final PaymentOption option;
	final int optionIndex;
	/**
	 * One row object is reused: each getRow overwrites it and returns it.
	 */
	ListRow row;

	OptionListAdapter(
			PaymentFormScreen owner, PaymentOption option,
			int optionIndex) {
		this.owner = owner;
		row = new ListRow(null, new String[3],
				new String[1]);
		this.option = option;
		this.optionIndex = optionIndex;
	}

	@Override
	public int getCount() {
		return option.count();
	}

	@Override
	public ListRow getRow(int i) {
		PaymentOptionItem optionItem = option.item(i);
		String itemName = optionItem.name();
		PropertyMap prefs = owner.selectedPrefs[optionIndex];
		String mark;
		// A single-choice item carries a mark only when it is chosen; a multi-choice item always
		// carries one of two marks, chosen or not.
		if (!option.isMultiple()) {
			mark = prefs == null || !prefs.containsKey(itemName) ? null : "\uF00C";
		} else {
			mark = prefs != null && prefs.containsKey(itemName) ? "\uF046" : "\uF096";
		}
		row.texts[0] = mark;
		row.texts[1] = itemName;
		// A zero amount leaves the amount text null.
		row.texts[2] = optionItem.amount() != 0L ? AppContext
				.formatAmount(owner.screen, optionItem.amount())
				: null;
		if (optionItem.picUrl() != null) {
			String image = owner.screen.loadImage(optionItem
					.picUrl(), "empty_pic", owner.itemList, i);
			row.attributes[0] = "@" + image + ",255|"
					+ image + ",128|" + image + ",255";
			// Items with a picture switch to the "with_pic" template; the others set it back to
			// null because the row is shared.
			row.template = "with_pic";
		} else {
			row.template = null;
		}
		return row;
	}

}
