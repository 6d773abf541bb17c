/*
 * Declares a single callback that receives a NetworkTreeNode on selection.
 */
package ca.syberia.gwt.client.ui.tree;

public interface NetworkTreeUserActionsListener {

    public void onNodeSelected(NetworkTreeNode node);

}
