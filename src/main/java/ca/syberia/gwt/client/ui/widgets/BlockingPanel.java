/*
 * Builds an overlay panel styled "my-modal" that covers a given dialog: it takes the dialog's size
 * and top-left position, and it stacks itself one z-index level above the dialog.
 */
package ca.syberia.gwt.client.ui.widgets;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.SimplePanel;

import net.mygwt.ui.client.widget.Dialog;

public class BlockingPanel extends SimplePanel
{
    private final Dialog m_dialog;

    public BlockingPanel(final Dialog dialogToBlock)
    {
        super();
        super.setStylePrimaryName("my-modal");
        m_dialog = dialogToBlock;
        setPixelSize(m_dialog.getWidth(), m_dialog.getHeight());
        final String zIndex = DOM.getStyleAttribute(m_dialog.getElement(), "zIndex");
        // A dialog zIndex of "5" gives the overlay 6, and with no zIndex set, 100 is used.
        DOM.setStyleAttribute(getElement(), "zIndex", Integer.toString(zIndex != null && !zIndex.isEmpty() ? Integer.parseInt(zIndex) + 1 : 100));
        DOM.setStyleAttribute(getElement(), "top", Integer.toString(m_dialog.getBounds().y));
        DOM.setStyleAttribute(getElement(), "left", Integer.toString(m_dialog.getBounds().x));
    }

}
