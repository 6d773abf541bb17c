package ca.syberia.gwt.client.ui.tree;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Iterator;

/**
 * Parent and child links are set by separate calls. Code that moves a node, like the search index,
 * calls both setParent and addChild itself.
 */
public interface TreeNode extends IsSerializable {
    
    /**
     * @return the parent tree node of this node.
     */
    public TreeNode getParent();
    
    /**
     * Sets the parent tree node of this node;
     */
    public void setParent(final TreeNode parent);
    
    /**
     * Adds a new child node to this
     * @param child
     */
    public void addChild(final TreeNode child);
    
    /**
     * Removes a child node from this node.
     * @param child
     */
    public void removeChild(final TreeNode child);
    
    /**
     * Removes every child of this node. The children are not deleted or detached from one another.
     */
    public void removeAllChildren();

    /**
     * @return All the children of this node. If there are no children, then the 
     * collection will be non-null but empty.
     */
    public Iterator<? extends TreeNode> children();
    
    /**
     * @return true if this node has no children
     */
    public boolean isLeaf();
    
    /**
     * @return true if this is a root node. 
     */
    public boolean isRoot();
    
    /**
     * Finds the node in the subtree that matches the key.
     * @param key
     * @return the specified node or null if not found.
     */
    public TreeNode find(final Object key);
    
}
