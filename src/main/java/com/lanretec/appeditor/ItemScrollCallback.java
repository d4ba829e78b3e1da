/*
 * After a scroll ends with result 0, selects the visible list row whose entry key matches itemKey.
 */
package com.lanretec.appeditor;

class ItemScrollCallback implements ResultCallback
{
	final EditorScreen screen;
	final String itemKey;
		
	ItemScrollCallback(EditorScreen screen, String key)
	{
		this.screen = screen;
		this.itemKey = key;
	}
	
	@Override
	public void onResult(int result)
	{
		if (result == 0)
		{
			// Screen rows are offset from listItems by listOffset, so row 7 with offset 2 maps to
			// entry 5; rows outside listItems are skipped, and the loop stops at the first match.
			for (int i = screen.list.firstVisible(); i >= 0 && i <= screen.list.lastVisible(); i++)
			{
				int index = i - this.screen.listOffset;
				
				if (index >= 0 && index < this.screen.listItems.size() && ((ListEntry) this.screen.listItems.elementAt(i - this.screen.listOffset)).getKey().equals(this.itemKey))
				{
					this.screen.list.select(i);
					
					break;
				}
			}
		}
	}
}
