package ca.syberia.gwt.client.ui.tree;

/**
 * Where a NetworkTreeControl is placed: above or below the tree.
 */
public enum NetworkTreeControlPosition
{
	/**
	 * Controls of the same position keep the order of the array handed to NetworkTree.
	 */
	TOP,
	BOTTOM
}
