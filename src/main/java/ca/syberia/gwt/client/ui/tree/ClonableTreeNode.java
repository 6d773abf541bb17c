package ca.syberia.gwt.client.ui.tree;

/**
 * Trees that support the cloning operation are responsible for
 * cloning children by recursively calling clone on them.
 * 
 */
public interface ClonableTreeNode extends TreeNode
{
    /**
     * Clones the node contents and children.
     * 
     * @param parent parent to assign to the new cloned object
     * @return cloned treenode.
     */
    ClonableTreeNode cloneNode(TreeNode parent);
}
