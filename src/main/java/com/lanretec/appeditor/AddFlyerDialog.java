/*
 * Modal form dialog built from the "add_flyer_dialog" layout. show uses a create title when no
 * list item is given and an edit title otherwise, and the form submits with the "update" action.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.DialogListener;

class AddFlyerDialog extends FormDialog 
{
    final AppContext owner;

    public AddFlyerDialog(AppContext owner)
    {
        super(owner, "add_flyer_dialog", 1);
        this.owner = owner;
    }
    
    public boolean show(ListItem listItem, DialogListener callback)
    {
        setup(listItem == null ? "!TXT_ADDFLYER_TITLE" : "!TXT_ADDFLYER_EDIT_TITLE", listItem, callback);
        return showModal();
    }

    @Override
    protected String getActionName()
    {
        return "update";
    }
}
