/*
 * Builds the ordered key list for the store info page once, then maps each key to one of six
 * preallocated rows filled from the screen's app and editor. Keys live in the screen's
 * storeInfoKeys vector: string constants for fixed rows and Integer indexes for branches.
 * getItemCount fills that vector only while it is empty, so getRow needs getItemCount to have run
 * first and the list keeps its old shape until the vector is emptied. Keys are compared with ==,
 * which matches because both methods use the same string literals and Java interns them.
 */
package com.lanretec.appeditor;

import java.util.Enumeration;

import com.lanretec.framework.data.DataList;
import com.lanretec.framework.data.DataObject;
import com.lanretec.resource.Texts;

/**
 * Row model for the store info page (about, external link, branches).
 * {@code showAdmin} always lists the about and link rows and ends the list
 * with an add-branch row instead of the terms row. A non-zero {@code mode}
 * shows the edit buttons and keeps empty branch sections visible.
 *
 * <p>Each {@code getRow(int)} call re-populates the cached row fields and
 * returns the same instance.
 */
class StoreInfoRows implements com.lanretec.framework.ui.layout.ListModel {

    final EditorScreen screen;
    final boolean showAdmin;
    final int mode;
    com.lanretec.framework.ui.layout.Row headerRow;
    com.lanretec.framework.ui.layout.Row aboutRow;
    com.lanretec.framework.ui.layout.Row linkRow;
    com.lanretec.framework.ui.layout.Row termsRow;
    com.lanretec.framework.ui.layout.Row branchRow;
    com.lanretec.framework.ui.layout.Row addBranchRow;

    StoreInfoRows(EditorScreen screen, boolean showAdmin, int mode) {
        this.screen = screen;
        this.showAdmin = showAdmin;
        this.mode = mode;
        this.headerRow = new com.lanretec.framework.ui.layout.Row("header_dummy");
        // One text, one rich text and one button slot: the text holds the empty placeholder and
        // the rich text the formatted about, never both.
        this.aboutRow = new com.lanretec.framework.ui.layout.Row(null, new String[1], new String[1],
                null, null, null, new String[1], "aboutus");
        // Two texts (a fixed glyph string and the URL) and two buttons (edit and the link title).
        this.linkRow = new com.lanretec.framework.ui.layout.Row(null, new String[2], new String[2], "extlink");
        this.termsRow = new com.lanretec.framework.ui.layout.Row("terms");
        // Layout by index: texts 0-2 location, 3-5 phone, 6-10 hours; buttons 0-2 are the
        // per-section edit buttons, button 3 is set only in edit mode, and image 0 is the map.
        this.branchRow = new com.lanretec.framework.ui.layout.Row(new String[1], new String[11], new String[4], "branch");
        this.addBranchRow = new com.lanretec.framework.ui.layout.Row("add_branch");
    }

    @Override
    public int getItemCount() {
        if(this.screen.storeInfoKeys.size() == 0) {
            int count;
            // Admin keys: header, aboutus, extlink, one Integer per branch, then add_branch; e.g.
            // 2 branches give 6 keys.
            if(this.showAdmin) {
                this.screen.storeInfoKeys.addElement("header_dummy");
                this.screen.storeInfoKeys.addElement("aboutus");
                this.screen.storeInfoKeys.addElement("extlink");
                count = this.screen.app.getBranchCount();

                for(int index = 0; index < count; ++index) {
                    this.screen.storeInfoKeys.addElement(new Integer(index));
                }

                this.screen.storeInfoKeys.addElement("add_branch");
            } else {
                // Public keys skip about when it is null and the link when there are none; e.g.
                // about text, no links and 2 branches give header, aboutus, 0, 1, terms, a count
                // of 5.
                this.screen.storeInfoKeys.addElement("header_dummy");
                if(this.screen.app.getAbout() != null) {
                    this.screen.storeInfoKeys.addElement("aboutus");
                }

                if(this.screen.app.getLinks().size() > 0) {
                    this.screen.storeInfoKeys.addElement("extlink");
                }

                count = this.screen.app.getBranchCount();

                for(int index = 0; index < count; ++index) {
                    this.screen.storeInfoKeys.addElement(new Integer(index));
                }

                this.screen.storeInfoKeys.addElement("terms");
            }
        }

        return this.screen.storeInfoKeys.size();
    }

    @Override
    public com.lanretec.framework.ui.layout.Row getRow(int index) {
        com.lanretec.framework.ui.layout.Row row = null;
        Object key = this.screen.storeInfoKeys.elementAt(index);
        if(key == "header_dummy") {
            row = this.headerRow;
        } else {
            String text;
            if(key == "aboutus") {
                text = this.screen.app.getAbout();
                this.aboutRow.buttons[0] = this.mode != 0?"!TXT_EDIT":null;
                // Null or empty about text shows the TXT_EMPTY_ABOUT placeholder instead of rich
                // text.
                this.aboutRow.texts[0] = text != null && text.length() > 0?null:Texts.get("TXT_EMPTY_ABOUT");
                this.aboutRow.richTexts[0] = text != null && text.length() > 0?this.screen.app.getFormattedAbout():null;
                row = this.aboutRow;
            } else {
                DataObject link;
                if(key == "extlink") {
                    this.linkRow.buttons[0] = this.mode != 0?"!TXT_EDIT":null;
                    DataList links = this.screen.app.getLinks();
                    link = null;
                    // Only the first link is shown; with none, the row falls back to a default URL
                    // and the TXT_EXTLINK label.
                    if(links.size() > 0) {
                        link = (DataObject)links.get(0);
                    }

                    this.linkRow.texts[0] = "\ue906";
                    this.linkRow.texts[1] = link != null?link.getString("url"):"http://";
                    this.linkRow.buttons[1] = link != null?link.getString("title"):"!TXT_EXTLINK";
                    row = this.linkRow;
                } else if(key == "terms") {
                    row = this.termsRow;
                } else if(key == "add_branch") {
                    row = this.addBranchRow;
                } else if(key instanceof Integer) {
                    int branchIndex = ((Integer)key).intValue();
                    Branch branch = this.screen.app.getBranch(branchIndex);
                    if(this.mode != 0) {
                        this.branchRow.buttons[3] = "\ue908";
                    } else {
                        this.branchRow.buttons[3] = null;
                    }

                    text = branch.getLocation();
                    // In view mode (mode 0) a missing location clears the whole section; in edit
                    // mode the section stays, with a placeholder text and an edit button.
                    if(text == null && this.mode == 0) {
                        this.branchRow.buttons[0] = null;
                        this.branchRow.texts[0] = null;
                        this.branchRow.texts[1] = null;
                        this.branchRow.texts[2] = null;
                        this.branchRow.images[0] = null;
                    } else {
                        this.branchRow.buttons[0] = this.mode != 0?"!TXT_EDIT":null;
                        this.branchRow.texts[0] = "\ue901";
                        this.branchRow.texts[1] = "!TXT_LOCATION";
                        this.branchRow.texts[2] = text != null?text:Texts.get("TXT_EMPTY_LOCATION");
                        // text is reused for the map image key; a null result leaves the image
                        // empty, otherwise ",map_mask" is appended, e.g. "abc" becomes
                        // "abc,map_mask".
                        text = this.screen.editor.getMapImage(branch, "map_mask", this.screen.infoList, index);
                        this.branchRow.images[0] = text == null?null:text + ",map_mask";
                    }

                    text = branch.getPhone();
                    // Same rule for the phone: cleared in view mode when missing, placeholder in
                    // edit mode.
                    if(text == null && this.mode == 0) {
                        this.branchRow.buttons[1] = null;
                        this.branchRow.texts[3] = null;
                        this.branchRow.texts[4] = null;
                        this.branchRow.texts[5] = null;
                    } else {
                        this.branchRow.buttons[1] = this.mode != 0?"!TXT_EDIT":null;
                        this.branchRow.texts[3] = "\ue904";
                        this.branchRow.texts[4] = "!TXT_PHONE";
                        this.branchRow.texts[5] = text != null?text:Texts.get("TXT_EMPTY_PHONE");
                    }

                    // The buffer is filled by formatOpeningHours, whose return value says whether
                    // the branch is open now.
                    StringBuilder hoursText = new StringBuilder();
                    Enumeration hours = branch.getOpeningHours();
                    // Hours follow the same rule; in edit mode with null hours both the open and
                    // closed labels stay null.
                    if(hours == null && this.mode == 0) {
                        this.branchRow.buttons[2] = null;
                        this.branchRow.texts[6] = null;
                        this.branchRow.texts[7] = null;
                        this.branchRow.texts[8] = null;
                        this.branchRow.texts[9] = null;
                        this.branchRow.texts[10] = null;
                    } else {
                        boolean openNow = EditorScreen.formatOpeningHours(this.screen, hours, hoursText);
                        this.branchRow.buttons[2] = this.mode != 0?"!TXT_EDIT":null;
                        this.branchRow.texts[6] = "\ue900";
                        this.branchRow.texts[7] = "!TXT_HOURS_TITLE";
                        this.branchRow.texts[8] = hoursText.toString();
                        // At most one of the open and closed labels is set, chosen by openNow.
                        this.branchRow.texts[9] = hours != null && openNow?Texts.get("TXT_OPENED_NOW"):null;
                        this.branchRow.texts[10] = hours != null && !openNow?Texts.get("TXT_CLOSED_NOW"):null;
                    }

                    // Every slot is written on each call, so values from the previously rendered
                    // branch never carry over.
                    row = this.branchRow;
                }
            }
        }

        return row;
    }
}
