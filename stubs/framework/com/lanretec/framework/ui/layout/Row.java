// Stand-in for the maker's framework (com.lanretec.framework.ui.layout): list row (same as ListRow).
package com.lanretec.framework.ui.layout;

public class Row extends ListRow
{
    public Row(String template)
    {
        super(template);
    }

    public Row(String[] images, String[] texts)
    {
        super(images, texts);
    }

    public Row(String[] images, String[] texts, String[] buttons, String template)
    {
        super(images, texts, buttons, template);
    }

    public Row(String[] images, String[] texts, String[] buttons, String[] attributes, Object data,
            String[] richTexts, String[] html, String template)
    {
        super(images, texts, buttons, attributes, data, richTexts, html, template);
    }
}
