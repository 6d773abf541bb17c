package ca.syberia.gwt.client.ui.widgets;

import net.mygwt.ui.client.widget.ToolItem;

/**
 * This overrides ToolItem so we can set the baseStyle.
 */
public class CustomToolItem extends ToolItem {

    public CustomToolItem(int style, String cssStyle) {
        super(style);
        // Runs after super(style), so this base style replaces any the ToolItem constructor
        // assigned.
        setBaseStyle(cssStyle);
    }

    void setBaseStyle(String style) {
        this.baseStyle=style;
    }
}
