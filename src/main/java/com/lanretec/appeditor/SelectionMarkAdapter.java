package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.ListAdapter;
import com.lanretec.framework.ui.layout.ListRow;

import java.util.Vector;

/**
 * Adapter that marks the row matching the owner's markedIndex with a check and clears the mark on
 * all other rows.
 */
class SelectionMarkAdapter implements ListAdapter {
	final PaymentFormScreen owner;
	final Vector items;

	SelectionMarkAdapter(PaymentFormScreen owner, Vector items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ListRow getRow(int i) {
		ListRow row = (ListRow) items.elementAt(i);
		// The shared row objects themselves are changed, so the mark holds until the next call.
		row.texts[0] = i == owner.markedIndex ? "\uF00C" : null;
		return row;
	}
}
