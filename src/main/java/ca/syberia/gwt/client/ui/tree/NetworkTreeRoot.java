package ca.syberia.gwt.client.ui.tree;

/**
 * The root of a NetworkTree: its children are the nodes at the top of the tree,
 * and its subtree listeners hear of every node added to or removed from the tree.
 */
public class NetworkTreeRoot extends AbstractEventfulTreeNode
{
}
