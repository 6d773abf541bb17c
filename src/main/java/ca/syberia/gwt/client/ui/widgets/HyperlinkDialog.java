/*
 * Dialog with a header and a close button that loads the given URL and uses name as its title.
 */
package ca.syberia.gwt.client.ui.widgets;

import net.mygwt.ui.client.widget.Dialog;

public class HyperlinkDialog extends Dialog
{
    public HyperlinkDialog(String link, String name, String cssStyleName, String height, String width)
    {
        super(STYLE_HEADER | STYLE_CLOSE);
        setText(name);
        setStyleName(cssStyleName);
        setBlinkModal(true);
        setURL(link);
        // Width comes first here, which is the reverse of the constructor's parameter order.
        setSize(width, height);
    }
}
