package ca.syberia.gwt.client.ui.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A base class for tree nodes. 
 */
public abstract class TreeNodeBase implements TreeNode {
    
    private TreeNode m_parent;
    /**
     * Created on the first addChild. Null means no child was ever added.
     */
    private List<TreeNode> m_children;
    
    /**
     * Creates a node
     */
    protected TreeNodeBase() {
        this(null);
    }
    
    /**
     * Creates a tree node with the specified parent
     * @param parent
     */
    public TreeNodeBase(final TreeNode parent) {
        m_parent = parent;
    }

    /**
     * @return the parent tree node of this node.
     */
    public TreeNode getParent() {
        return m_parent;
    }
    
    /**
     * Sets the parent tree node of this node;
     */
    public void setParent(final TreeNode parent) {
        m_parent = parent;
    }

    /**
     * @param child
     */
    public void addChild(final TreeNode child) {
        if (m_children == null) {
            m_children = new ArrayList<TreeNode>();
        }
        m_children.add(child);
    }
    
    /**
     * @param child
     */
    public void removeChild(final TreeNode child) {
        if (m_children != null) {
            // Removes the first child equal to the argument. The removed child's parent link is
            // left as it was.
            m_children.remove(child);
        }
    }
    
    /**
     * Removes every child, iterating over a copy of the list.
     */
    public void removeAllChildren() {
        if (m_children != null) {
            // The copy is needed because removeChild changes m_children during the loop.
            for(Iterator<TreeNode> it = new ArrayList<TreeNode>(m_children).iterator(); it.hasNext();) {
                removeChild(it.next());
            }
        }
    }

    /**
     * @return All the children of this node. If there are no children, then the 
     * collection will be non-null but empty.
     */
    public Iterator<? extends TreeNode> children() {
        if (m_children == null) {
            return Collections.<TreeNode>emptyList().iterator();
        } else {
            return m_children.iterator();
        }
    }

    /**
     * @return true if this is a leaf node (i.e. has no children). 
     */
    public boolean isLeaf() {
        // True both before any child is added and after all children are removed.
        return m_children == null || m_children.isEmpty();
    }

    /**
     * @return true if this is a root node. 
     */
    public boolean isRoot() {
        // A node built with the no-argument constructor starts as a root.
        return m_parent == null;
    }
    
    /**
     * Drills down the tree looking for the key.
     * @param key
     * @return the matching tree node or null if not found
     */
    public TreeNode find(final Object key) {
        // Depth-first in child order. This base version never matches the node itself, so only
        // subclasses that override find produce a non-null result.
        if (m_children != null) {
            for (Iterator<TreeNode> it = m_children.iterator(); it.hasNext();) {
                TreeNode child = it.next();
                TreeNode result = child.find(key);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
    
}
