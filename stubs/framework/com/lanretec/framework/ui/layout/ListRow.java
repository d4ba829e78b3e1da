// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): one row of a list; the row template fills its slots.
package com.lanretec.framework.ui.layout;

public class ListRow
{
    public String[] images;
    public String[] texts;
    public String[] buttons;
    public String[] attributes;
    public Object data;
    public String[] richTexts;
    public String[] html;
    public String template;

    public ListRow(String template)
    {
        this.template = template;
    }

    public ListRow(String[] images, String[] texts)
    {
        this.images = images;
        this.texts = texts;
    }

    public ListRow(String[] images, String[] texts, String[] attributes)
    {
        this.images = images;
        this.texts = texts;
        this.attributes = attributes;
    }

    public ListRow(String[] images, String[] texts, String[] buttons, String template)
    {
        this.images = images;
        this.texts = texts;
        this.buttons = buttons;
        this.template = template;
    }

    public ListRow(String[] images, String[] texts, String[] buttons, String[] attributes, Object data,
            String[] richTexts, String[] html, String template)
    {
        this.images = images;
        this.texts = texts;
        this.buttons = buttons;
        this.attributes = attributes;
        this.data = data;
        this.richTexts = richTexts != null ? richTexts : html;
        this.html = html != null ? html : richTexts;
        this.template = template;
    }
}
