/*
 * Renders chat messages as rows for ChatController's list, reading its messages vector by index.
 * Each row shows the sender's image and name, the text and the formatted time. Coupon messages
 * also get the coupon photo, an HTML summary built once per coupon and cached on the entry, a
 * status line and, for admins, action buttons chosen by coupon kind and status.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.TextUtils;
import com.lanretec.framework.ui.layout.ListAdapter;
import com.lanretec.framework.ui.layout.ListRow;
import com.lanretec.resource.Strings;

class ChatListAdapter implements ListAdapter
{
    final ChatController owner;
    final boolean admin;
    /**
     * One ListRow is reused for every index, so a returned row is only valid until the next getRow
     * call.
     */
    ListRow row;
    
    ChatListAdapter(ChatController owner, boolean admin)
    {
        this.owner = owner;
        this.admin = admin;
        // The array sizes match the slots getRow writes: two images, four texts, four buttons and
        // one HTML string.
        row = new ListRow(new String[2],
            new String[4], new String[4], null, null, null, new String[1], null); 
    }
    
    // ListAdapter
    @Override
    public int getCount()
    {
        return owner.messages.size();
    }

    // ListAdapter
    @Override
    public ListRow getRow(int index)
    {
        PendingChange message = (PendingChange)owner.messages.elementAt(index);
        String sender = message.getSender();
        row.images[0] = owner.store.getSenderImage(sender, owner.chatList, index);
        // Every slot is reset first because the shared row still holds the previous message's
        // values.
        row.images[1] = null;
        
        row.texts[0] = owner.store.getSenderName(sender, owner.chatList, index);
        row.texts[1] = message.getText();
        row.texts[2] = AppContext.formatLine(message.getTime());
        row.texts[3] = null;
        
        // The first button appears only for admins, and only on messages that carry no coupon.
        row.buttons[0] = admin && message.getCouponId() == null ? "\uf014" : null;
        row.buttons[1] = null;
        row.buttons[2] = null;
        row.buttons[3] = null;
        
        row.html[0] = null;
        
        if (message.getCouponId() != null)
        {
            CachedEntry entry = owner.store.getCoupon(message.getCouponId());
            // If the store has no such coupon, the row stays a plain message.
            if (entry != null)
            {
                row.images[1] = AppContext.getInstance().loadImage(entry.getPhotoId(), "loading_photo", owner.chatList, index);
                int status = entry.getStatus();
                boolean isShipping = entry.isShipping();
                if (isShipping)
                {
                    // Built once per coupon and stored in entry.cache under "html"; later rows for
                    // the same coupon reuse the cached string.
                    String html = entry.cache.getString("html");
                    if (html == null)
                    {
                        html = "";
                        // The shipping summary lists preferences if there are any, then the method
                        // and address, the phone as a "tel" link, the email as a "mailto" link,
                        // and remarks only when present.
                        String preferences = AppContext.formatPreferences(entry.getOrderData().getArray("preferences"));
                        if (preferences != null) 
                            html += AppContext.formatLine(AppContext.formatLine(preferences));
                        html += AppContext.formatLine(AppContext.formatLabel(AppContext.highlight(Strings.get("TXT_COUPON_REQUEST_SHIPPING_METHOD"))));
                        html += AppContext.formatLine(AppContext.formatLine(AppContext.escape(entry.getShippingMethod())));
                        
                        html += AppContext.formatLine(AppContext.formatLabel(AppContext.highlight(Strings.get("TXT_COUPON_REQUEST_SHIPPING_TO"))));
                        html += AppContext.formatLine(AppContext.formatLine(AppContext.escape(entry.getShippingInfo().getAddress())));
                        html += AppContext.formatLine(AppContext.formatLabel(Strings.get("TXT_COUPON_REQUEST_SHIPPING_PHONE")) + " " + AppContext.makeLink(entry.getShippingInfo().getPhone(), "tel"));
                        html += AppContext.formatLine(AppContext.formatLabel(Strings.get("TXT_COUPON_REQUEST_SHIPPING_EMAIL")) + " " + AppContext.makeLink(entry.getShippingInfo().getEmail(), "mailto"));
                        String shippingRemarks = entry.getShippingInfo().getRemarks();
                        if (shippingRemarks != null) 
                            html += AppContext.formatLine(AppContext.formatLabel(Strings.get("TXT_COUPON_REQUEST_SHIPPING_REMARKS")) + " " + AppContext.escape(shippingRemarks));
                        html = AppContext.toHtml(html);
                        entry.cache.putString("html", html);
                    }
                    row.html[0] = html;
                    // Shipping status 1 (purchased) and 2 (in process) give admins a process or
                    // delivered button plus a refund button. Statuses 3 and 4 show only a dated
                    // line. Any other status leaves the status text null.
                    switch (status)
                    {
                        case 1:
                        {
                            row.texts[3] = TextUtils.format("!TXT_COUPON_PURCHASED_TEXT", new Object[] {AppContext.highlight(entry.getPurchaseDate())});
                            row.buttons[2] = admin ? "!TXT_COUPON_REDEEM_PROCESS" : null;
                            row.buttons[3] = admin ? "!TXT_COUPONINFO_REFUND" : null;
                            break;
                        }
                        case 2:
                        {
                            row.texts[3] = TextUtils.format("!TXT_COUPON_INPROCESS_TEXT", new Object[] {AppContext.highlight(entry.getStatusDate())});
                            row.buttons[2] = admin ? "!TXT_COUPON_REDEEM_DELIVERED" : null;
                            row.buttons[3] = admin ? "!TXT_COUPONINFO_REFUND" : null;
                            break;
                        }
                        case 3:
                        {
                            row.texts[3] = TextUtils.format("!TXT_COUPON_SENT_TEXT", new Object[] {AppContext.highlight(entry.getStatusDate())});
                            break;
                        }
                        case 4:
                        {
                            row.texts[3] = TextUtils.format("!TXT_COUPON_REFUNDED_TEXT", new Object[] {AppContext.highlight(entry.getStatusDate())});
                            break;
                        }
                    }
                }
                else
                {
                    String html = entry.cache.getString("html");
                    if (html == null)
                    {
                        html = "";
                        String preferences = AppContext.formatPreferences(entry.getOrderData().getArray("preferences"));
                        if (preferences != null) 
                            html += preferences;
                        // Pickup orders add the branch name, separated from the preferences by a
                        // blank line only when both exist. An unknown branch id shows a not-found
                        // text instead.
                        String branchId = entry.getOrderData().getString("branch_id");
                        if (branchId != null) 
                        {
                            if (preferences != null) 
                                html += AppContext.formatLine(AppContext.formatLine(""));
                            String branchName;
                            Branch branch = owner.store.getBranches().findBranch(branchId);
                            if (branch != null) branchName = AppContext.escape(branch.toString());
                            else branchName = Strings.get("TXT_BRANCH_NOT_FOUND");
                            html += AppContext.formatLine(AppContext.formatLabel(AppContext.highlight(Strings.get("TXT_COUPON_DIALOG_PICKUP")))) + branchName;
                        }
                        // An empty result is cached as empty too, so it is not rebuilt, and the
                        // row then gets no HTML.
                        if (html.length() > 0) html = AppContext.toHtml(html);
                        entry.cache.putString("html", html);
                    }
                    row.html[0] = html.length() > 0 ? html : null;
                    // Status 0 is a pending redeem: admins get a confirm text with reject, accept
                    // and refund buttons, and others get a pending text. Statuses 3 and 4 show
                    // dated redeemed and refunded lines.
                    switch (status)
                    {
                        case 0:
                        {
                            if (admin)
                            {
                                row.texts[3] = "!TXT_COUPON_REDEEM_CONFIRM_TEXT";
                                row.buttons[1] = "!TXT_COUPON_REDEEM_REJECT";
                                row.buttons[2] = "!TXT_COUPON_REDEEM_ACCEPT";
                                row.buttons[3] = "!TXT_COUPONINFO_REFUND";
                            } else row.texts[3] = "!TXT_COUPON_REDEEM_PENDING";
                            break;
                        }
                        case 3:
                        {
                            row.texts[3] = TextUtils.format("!TXT_COUPON_REDEEM_TEXT", new Object[] {AppContext.highlight(entry.getStatusDate())});
                            break;
                        }
                        case 4:
                        {
                            row.texts[3] = TextUtils.format("!TXT_COUPON_REFUNDED_TEXT", new Object[] {AppContext.highlight(entry.getStatusDate())});
                            break;
                        }
                    }
                }
            }
        }
        return row;
    }
}
