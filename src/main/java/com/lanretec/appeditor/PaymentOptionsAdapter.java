/*
 * Lists the owner's entries by putting each entry's loaded image and label into one reused row;
 * null entries gives zero rows.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.ListAdapter;
import com.lanretec.framework.ui.layout.ListRow;

class PaymentOptionsAdapter implements ListAdapter {

	final PaymentOptionsView owner;

	PaymentOptionsAdapter(PaymentOptionsView owner) {
		this.owner = owner;
		row = new ListRow(new String[1], new String[2]);
	}

	@Override
	public int getCount() {
		return owner.entries == null ? 0 : owner.entries.size();
	}

	@Override
	public ListRow getRow(int i) {
		PageEntry entry = (PageEntry) owner.entries.elementAt(i);
		row.images[0] = AppContext.getInstance().loadImage(entry.key(),
				"unknown", owner.defaultPhoto, i);
		row.texts[0] = entry.label();
		return row;
	}

	/**
	 * Shared row that every getRow call rewrites.
	 */
	ListRow row;
}
