/*
 * Wraps a toolbar that holds one LogOnToolItem.
 */
package ca.syberia.gwt.client.ui.security;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

import net.mygwt.ui.client.widget.ToolBar;

public class ApolloSecurityMenu extends Composite {

    public ApolloSecurityMenu() {
        initWidget( createUi() );
    }

    private Widget createUi() {
        ToolBar menuBar = new ToolBar();
        menuBar.add( new LogOnToolItem() );
        return menuBar;
    }

}
