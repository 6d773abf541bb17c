/*
 * Modal dialog with an OK button that opens itself on construction and shows the given message as
 * HTML; any button click closes it.
 */
package ca.syberia.gwt.client.universalConfig;

import com.google.gwt.user.client.ui.HTML;

import net.mygwt.ui.client.widget.Dialog;
import net.mygwt.ui.client.widget.WidgetContainer;

public class InfoDialog extends Dialog
{
    private HTML m_html;
    private final String m_message;

    public InfoDialog(String title, String message)
    {
        super(STYLE_HEADER | STYLE_CLOSE | STYLE_MODAL | STYLE_OK);
        setText(title);
        setCloseOnButtonClick(true);
        // Set before open() is called, because createContent reads this value.
        m_message = message;
        open();
    }

    protected void createContent(WidgetContainer container)
    {
        m_html = new HTML();
        m_html.setHTML(m_message);
        container.add(m_html);
    }
}
