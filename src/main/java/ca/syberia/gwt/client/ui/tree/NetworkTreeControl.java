package ca.syberia.gwt.client.ui.tree;

import com.google.gwt.user.client.ui.Widget;

/**
 * A control shown with a NetworkTree, e.g. a search box.
 */
public interface NetworkTreeControl
{
	/**
	 * TOP places the widget above the tree and BOTTOM below it. A null position leaves the widget
	 * out of the tree's panel.
	 */
	NetworkTreeControlPosition getPosition();

	Widget getWidget();
}
