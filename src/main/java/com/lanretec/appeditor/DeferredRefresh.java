package com.lanretec.appeditor;

/**
 * Deferred runnable that refreshes one row of the chat list and then the unread count.
 */
class DeferredRefresh implements Runnable
{

	final ChatController controller;
	final int index;
	
	DeferredRefresh(ChatController controller, int index)
	{
		this.controller = controller;
		this.index = index;
	}

	@Override
	public void run()
	{
		// The row is refreshed before the unread count, so the count is updated after the row
		// shows its new state.
		this.controller.chatList.refreshRow(this.index);
		this.controller.store.updateUnreadCount(null);
	}
	
}
