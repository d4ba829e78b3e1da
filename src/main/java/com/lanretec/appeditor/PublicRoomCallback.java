/*
 * Ignores its argument and opens the public room chat as the editor's current user, with the
 * editor's room options and no follow-up callback.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.util.ObjectCallback;

class PublicRoomCallback implements ObjectCallback
{

	final AppEditor appEditor;
	
	PublicRoomCallback(AppEditor appEditor)
	{
		this.appEditor = appEditor;
	}
	
	@Override
	public void invoke(Object context)
	{
		this.appEditor.openChat(null, this.appEditor.userId, this.appEditor.userName, "PUBLIC_ROOM", false, this.appEditor.roomOptions, null);
	}
	
}
