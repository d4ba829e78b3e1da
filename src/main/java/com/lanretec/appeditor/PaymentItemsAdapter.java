package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.ListAdapter;
import com.lanretec.framework.ui.layout.ListRow;

import java.util.Vector;

/**
 * Adapter that serves ListRow objects stored directly in the items; items must hold only ListRow.
 */
class PaymentItemsAdapter implements ListAdapter {
	final AppContext owner;
	final Vector items;

	PaymentItemsAdapter(AppContext owner, Vector items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ListRow getRow(int i) {
		// A non-ListRow element fails here with a ClassCastException.
		return (ListRow) items.elementAt(i);
	}
}
