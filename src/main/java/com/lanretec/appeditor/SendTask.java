/*
 * Runnable wrapper that sends the chat field's text through ChatController.sendMessage.
 */
package com.lanretec.appeditor;

class SendTask implements Runnable
{
    final ChatController owner;
    
    SendTask(ChatController owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        owner.sendMessage();
    }
}
