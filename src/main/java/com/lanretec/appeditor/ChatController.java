/*
 * Drives one chat screen over a DataStore. The constructor opens the public chat, or the private
 * chat when a chat id is given, and registers itself as the ChatListener for new and reloaded
 * messages. Incoming and just-sent messages wait in queue and move into messages one at a time,
 * each with an animated insert; ScrollChatTask brings in the next one. bindView and releaseView
 * attach and detach the list and send field. handleAction maps taps to sending, deleting,
 * refunding and accepting or rejecting coupon requests.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.TextUtils;
import com.lanretec.framework.os.impl.Logger;
import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.ui.layout.LayoutContainerItem;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutTextEditItem;
import com.lanretec.resource.Strings;

import java.util.Enumeration;
import java.util.Vector;

public class ChatController implements ChatListener
{
    DataStore store;
    /**
     * Messages currently shown in the list. ChatListAdapter reads this vector directly, and
     * onMessagesReloaded replaces it wholesale.
     */
    Vector messages;
    private String chatId;
    LayoutListExItem chatList;
    private LayoutTextEditItem sendField;
    /**
     * Messages received or sent but not yet inserted into the list, oldest first.
     */
    Vector queue;
    private Runnable scrollTask = new ScrollChatTask(this);
    /**
     * Message id to scroll to once the view is bound or the messages reload.
     */
    private String pendingMessage;
    private Runnable sendTask = new SendTask(this);
    
    public ChatController(DataStore store, String chatId)
    {
        this.store = store;
        messages = new Vector();
        queue = new Vector();
        this.chatId = chatId;
        // The store returns the opened chat's message list, and this controller is passed as that
        // chat's listener.
        if (chatId != null) messages = store.openPrivateChat(chatId, this);
        else 
        {
            messages = store.openPublicChat(this);
        }
    }
    
    final void sendMessage()
    {
        // Reads from the bound field, so bindView must have run first. Null or empty text does
        // nothing.
        String message = sendField.getText();
        if (message != null && message.length() > 0)
        {
            PendingChange change = store.createMessage(chatId, message);
            store.sendMessage(change, new BlockedSendCallback(this, change));
            // Queued right after handing the change to the store, so the message shows before
            // BlockedSendCallback hears the outcome.
            queue.addElement(change);
            showQueuedMessages();
            sendField.setText(null);
            sendField.setFocused(false);
        }
    }
    
    final void showQueuedMessages()
    {
        // While the list animates nothing moves. The animated insert is given scrollTask, which
        // re-enters this method, so the queue drains one message per insert.
        if (!chatList.isAnimating() && queue.size() > 0)
        {
            // A backlog of more than five is flushed without animation: all but the newest five
            // move in with one reload. For example, eight queued messages move three at once,
            // animate one, and leave four.
            if (queue.size() > 5)
            {
                while (queue.size() > 5)
                {
                    PendingChange change = (PendingChange)queue.elementAt(0);
                    queue.removeElementAt(0);
                    messages.addElement(change);
                }
                chatList.reload();
                chatList.setEmpty(false);
                selectLast();
            }
            PendingChange change = (PendingChange)queue.elementAt(0);
            queue.removeElementAt(0);
            messages.addElement(change);
            // The index is the new last position. scrollTask is passed along and takes the next
            // queued message when it runs.
            chatList.insertItem(messages.size() - 1, scrollTask);
            chatList.setEmpty(false);
        }
    }

    public void releaseView()
    {
        // After release, selectMessage only stores the id. The chat closed here matches the one
        // opened in the constructor.
        chatList = null;
        sendField = null;
        if (chatId != null) store.closePrivateChat();
        else store.closePublicChat();
    }
    
    public void bindView(LayoutContainerItem container)
    {
        // The container must hold the items "chat_list" and "send_text". The adapter reads
        // messages through this controller.
        boolean admin = store.isAdmin();
        chatList = (LayoutListExItem)container.findItem("chat_list");
        chatList.setAdapter(new ChatListAdapter(this, admin));
        chatList.setEmptyText(chatId == null ? "!TXT_CHAT_PUBLIC_EMPTY" : 
                admin ? "!TXT_CHAT_PRIVATE_ADMIN_EMPTY" : "!TXT_CHAT_PRIVATE_EMPTY");
        chatList.setEmpty(messages.size() == 0);
        // A selection requested before binding is applied now and then cleared.
        if (pendingMessage != null)
        {
            selectMessage(pendingMessage);
            pendingMessage = null;
        }
        sendField = (LayoutTextEditItem)container.findItem("send_text");
    }
    
    public void selectMessage(String messageId)
    {
        if (chatList != null)
        {
            // Searches from the newest message backwards, so the latest match wins.
            for (int i = messages.size() - 1; i >= 0; i--)
            {
                PendingChange message = (PendingChange)messages.elementAt(i);
                if (messageId.equals(message.getId()))
                {
                    chatList.scrollTo(i);
                    return;
                }
            }
            chatList.scrollTo(messages.size() - 1);
            // Not loaded yet: selected once the messages are.
            pendingMessage = messageId;
        } else 
        {
            pendingMessage = messageId;
        }
    }
    
    // ChatListener
    @Override
    public void onMessagesReceived(Vector updates)
    {
        // Updates are only queued; showQueuedMessages moves them into the list when the list is
        // not animating.
        Enumeration elements = updates.elements();
        while (elements.hasMoreElements())
        {
            PendingChange update = (PendingChange)elements.nextElement();
            queue.addElement(update);
        }
        showQueuedMessages();
    }
    
    public boolean handleAction(String id, int code)
    {
        boolean handled = true;
        // Only code 2 is handled, and any other code returns false. Within code 2, an id that
        // matches no branch also returns false.
        switch (code)
        {
            case 2:
            {
                if (id.equals("send_text"))
                {
                    // Admins send directly through runAction. Other users who type the fixed
                    // review keyword enter review mode. Otherwise the login dialog is shown with
                    // sendTask, and chatId == null tells it whether this is the public chat.
                    if (store.isAdmin()) 
                        AppContext.getInstance().runAction(sendTask);
                    else 
                    {
                        if ("@@REVIEWMODE@@".equals(sendField.getText()))
                        {
                            store.enterReviewMode();
                            sendField.setText(null);
                            sendField.setFocused(false);
                            AppContext.getInstance().showMessage("You are now in review mode");
                        }
                        else
                        {
                            AppContext.getInstance().showLogin("!TXT_LOGIN_TITLE", chatId == null, sendTask);
                        }
                    }
                }
                else if (id.equals("del_message"))
                {
                    // Acts on the list's current selection. When nothing is selected the index is
                    // negative, nothing happens, and the action still counts as handled.
                    int index = chatList.getSelectedIndex();
                    if (index >= 0)
                    {
                        PendingChange selected = (PendingChange)messages.elementAt(index);
                        AppContext.getInstance().showMessage("!TXT_DEL_MSG_QUERY", "!TXT_DEL_MSG_YES", "!TXT_DEL_MSG_NO", null, 
                            new MessageDeleteCallback(this, selected, index));
                    }
                }
                else if (id.equals("button3"))
                {
                    int index = chatList.getSelectedIndex();
                    if (index >= 0)
                    {
                        PendingChange selected = (PendingChange)messages.elementAt(index);
                        CachedEntry entry = store.getCoupon(selected.getCouponId());
                        // The prompt is filled with the coupon title and the customer's name.
                        // DeferredRefresh receives the row index.
                        final String refund = TextUtils.format("!TXT_REFUND_QUERY", new Object[] {AppContext.getCouponTitle(entry),
                            store.getCustomerName(entry.getCustomerId(), null)});
                        AppContext.getInstance().showRefundDialog(refund, entry, new DeferredRefresh(this, index));
                    }
                }
                else if (id.equals("button2"))
                {
                    int index = chatList.getSelectedIndex();
                    if (index >= 0)
                    {
                        PendingChange selected = (PendingChange)messages.elementAt(index);
                        CachedEntry entry = store.getCoupon(selected.getCouponId());
                        if (entry.isShipping())
                        {
                            int newStatus = entry.getStatus();
                            // Shipping moves forward one step: status 1 becomes 2 with the
                            // processed notification, and 2 becomes 3 with the sent notification.
                            // Any other status is logged and reported as handled without a change.
                            if (newStatus == 1 || newStatus == 2)
                                newStatus++;
                            else
                            {
                               Logger.get().log("Unsupported accept button was tapped for shipping");
                               return true;
                            }
                            AppContext.getInstance().showProgress(null);
                            String message = TextUtils.format(newStatus == 2 ? "!TXT_COUPON_PROCESSED_NOTIF" : "!TXT_COUPON_SENT_NOTIF", new Object[] { entry.getTitle() });
                            store.setShippingStatus(entry, newStatus, message, new CouponCommitCallback(this, index, newStatus));
                            store.logEvent(newStatus == 2 ? "shipping marked as processed" : "shipping marked as sent",  1);
                        }
                        else
                        {
                            // Non-shipping coupons have their redeem request accepted, with a
                            // notification text built from the coupon title.
                            AppContext.getInstance().showProgress(null);
                            String message = TextUtils.format("!TXT_COUPON_REDEEM_ACCEPT_NOTIF", new Object[] {entry.getTitle()});
                            store.acceptRedeem(entry, message, new RedeemAcceptCallback(this, index));
                            store.logEvent("redeem accepted",  1);
                        }
                    }
                }
                else if (id.equals("button1"))
                {
                    int index = chatList.getSelectedIndex();
                    if (index >= 0)
                    {
                        PendingChange selected = (PendingChange)messages.elementAt(index);
                        CachedEntry entry = store.getCoupon(selected.getCouponId());
                        // Reject applies only to redeem requests. On shipping coupons it is logged
                        // and returns handled.
                        if (entry.isShipping())
                        {
                            Logger.get().log("Unsupported reject button was tapped for shipping");
                            return true;
                        }
                        AppContext.getInstance().showProgress(null);
                        String message = Strings.get("TXT_COUPON_REDEEM_REJECT_REASON");
                        // Rejects with the selected message itself and a fixed reason string, and
                        // ProgressDismissCallback receives the result.
                        store.rejectRedeem(selected, message, new ProgressDismissCallback(this));
                        store.logEvent("redeem rejected", 1);
                    }
                } 
                else if (id.startsWith("url:"))
                {
                    // After the "url:" prefix the scheme is checked case-insensitively: "http"
                    // (which also matches https) goes to openUrl, "mailto:" composes to the
                    // address, and "tel:" dials. For example, "url:tel:123" dials "123". Other
                    // schemes do nothing but still return true.
                    String url = id.substring("url:".length());
                    if (url.toLowerCase().startsWith("http"))
                    {
                        AppContext.getInstance().openUrl(url);
                    }
                    else if (url.toLowerCase().startsWith("mailto:"))
                    {
                        String address = url.substring("mailto:".length());
                        Platform.compose(4, address, "", "", null, null);
                    }
                    else if (url.toLowerCase().startsWith("tel:"))
                    {
                        String phone = url.substring("tel:".length());
                        Platform.dial(phone, 0);
                    }
                }
                else handled = false;
                break;
            }
            default:
            {
                handled = false;
            }
            break;
        }
        return handled;
    }
    
    public void selectLast()
    {
        // With no messages, the index passed is -1.
        chatList.scrollTo(messages.size() - 1);
    }
    
    @Override
    public void onMessagesReloaded()
    {
        // Queued messages are dropped because the list fetched from the store replaces messages
        // entirely.
        queue.removeAllElements();
        if (chatId != null) messages = store.getPrivateMessages();
        else messages = store.getPublicMessages();
        chatList.reload();
        chatList.setEmpty(messages.size() == 0);
        // pendingMessage is cleared before the retry, so selectMessage can set it again if the id
        // is still absent. Without a pending id, the view jumps to the newest message.
        String pending = pendingMessage;
        pendingMessage = null;
        if (pending != null) selectMessage(pending);
        else selectLast();
    }
}
