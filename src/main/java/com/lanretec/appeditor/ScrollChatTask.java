/*
 * Callback passed to animated list inserts; it calls ChatController.showQueuedMessages to show the
 * next queued message.
 */
package com.lanretec.appeditor;

class ScrollChatTask implements Runnable
{
    final ChatController owner;
    
    ScrollChatTask(ChatController owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        owner.showQueuedMessages();
    }
}
