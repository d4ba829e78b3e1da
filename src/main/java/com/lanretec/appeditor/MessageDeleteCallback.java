/*
 * Confirmation handler for deleting a message. Action 0 deletes the message, removes it from the
 * controller's list at the stored index, clears that chat row and logs the deletion; any other
 * action does nothing.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.ActionHandler;

/**
 * Deletes a message once the user confirms the deletion.
 */
class MessageDeleteCallback extends ActionHandler
{

	final ChatController controller;
	final PendingChange message;
	final int index;
	
	MessageDeleteCallback(ChatController controller, PendingChange message, int index)
	{
		this.controller = controller;
		this.message = message;
		this.index = index;
	}
	
	@Override
	public boolean onAction(int action, Object data)
	{
		// Returns true whatever the action, so every action is reported as handled.
		if (action == 0) {
			this.message.delete();
			// The index was captured when the dialog opened, so the list must not have shifted
			// since then.
			this.controller.messages.removeElementAt(this.index);
			this.controller.chatList.updateRow(this.index, null);
			this.controller.store.logEvent("message deleted", 1);
		}
		return true;
	}
	
}
