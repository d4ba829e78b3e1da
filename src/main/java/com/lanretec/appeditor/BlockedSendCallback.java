package com.lanretec.appeditor;

/**
 * Logs a sent message, or shows an error when sending was blocked (-2) and removes the
 * message from the chat.
 */
class BlockedSendCallback implements ResultCallback
{

	final ChatController controller;
	final PendingChange message;
	
	BlockedSendCallback(ChatController controller, PendingChange message)
	{
		this.controller = controller;
		this.message = message;
	}
	
	@Override
	public void onResult(int result)
	{
		// Results other than 0 and -2 are ignored and the message stays in the chat.
		if (result == 0)
			this.controller.store.logEvent("message sent", 1);
		else if (result == -2) {
			AppContext.getInstance().showMessage("!TXT_BLOCKED_ERROR", "!TXT_BLOCKED_ERROR_OK", null, null, null);
			// The message is taken out of both the queue and the list before the reload, so it is
			// not shown again.
			this.controller.queue.remove(this.message);
			this.controller.messages.remove(this.message);
			this.controller.chatList.reload();
			// The list is marked empty when the blocked message was the last one.
			this.controller.chatList.setEmpty(this.controller.messages.size() == 0);
			this.controller.selectLast();
			this.controller.showQueuedMessages();
		}
	}
	
}
