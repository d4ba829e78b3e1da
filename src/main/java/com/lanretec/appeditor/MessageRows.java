/*
 * Supplies the rows of the messages tab's list: the header rows first, then the screen's messages
 * in order; every message row is the same Row object, refilled on each getRow call.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.ListModel;
import com.lanretec.framework.ui.layout.Row;

/**
 * The messages tab: a header row, then one row per message (unseen ones marked).
 */
class MessageRows implements ListModel
{

	final EditorScreen screen;
	Row headerRow;
	Row messageRow;

	MessageRows(EditorScreen screen)
	{
		this.screen = screen;
		this.headerRow = new Row("header_dummy");
		this.messageRow = new Row(new String[1], new String[3]);
	}

	@Override
	public int getItemCount()
	{
		return this.screen.firstMessageRow + this.screen.messages.size();
	}

	@Override
	public Row getRow(int index)
	{
		if (index < this.screen.firstMessageRow)
			return this.headerRow;
		// With firstMessageRow 1, index 3 shows messages element 2; the row's third text is null
		// once the message is seen.
		ListItem item = (ListItem)this.screen.messages.elementAt(index - this.screen.firstMessageRow);
		this.messageRow.images[0] = AppContext.getInstance().loadImage(item.getImage(), "loading_photo", this.screen.messageList, index);
		this.messageRow.texts[0] = item.getTitle();
		this.messageRow.texts[1] = item.getText();
		this.messageRow.texts[2] = item.isSeen() ? null : "\uf111";
		return this.messageRow;
	}

}
