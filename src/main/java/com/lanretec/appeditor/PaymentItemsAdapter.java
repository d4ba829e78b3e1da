package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.ListAdapter;
import com.lanretec.framework.ui.layout.ListRow;

import java.util.Vector;

/**
 * Adapter that serves ListRow objects stored directly in the vector; items must hold only ListRow.
 */
class PaymentItemsAdapter implements ListAdapter {
	final AppContext owner;
	final Vector items;

	PaymentItemsAdapter(AppContext appcontext, Vector vector) {
		owner = appcontext;
		items = vector;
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
