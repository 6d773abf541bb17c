package ca.syberia.gwt.client.ui.tree;

import ca.syberia.gwt.client.ui.LabelInsideInputBox;
import ca.syberia.gwt.client.ui.TypingEventManager;
import ca.syberia.gwt.client.ui.TypingListener;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Filters the network tree by a typed name prefix. It keeps its own prefix index of lowercased
 * labels and aliases, and the subtree listener keeps that index in step with nodes added to or
 * removed from the root.
 */
public class NetworkTreeSearchControl implements NetworkTreeControl, EventfulTreeNode.SubtreeListener {
    
    private static final String FILTER_BY_NAME = "Filter by name";
    private static final String STYLE_CLASS = "nmx-networkTree-search";
    
    private final IndexTreeNode m_index;
    private final  NetworkTreeRoot m_root;
    /**
     * Each entry undoes one show, hide or expand made by filterOn. restore() runs them in the
     * order they were recorded.
     */
    private final List<RestoreAction> m_restoreActions = new ArrayList<RestoreAction>();
    
    
    public NetworkTreeSearchControl(final NetworkTreeRoot root) {
        m_root = root;
        m_index = IndexTreeNode.createRoot();
        // Only nodes reported through the listener reach the index.
        m_root.addSubtreeListener(this);
    }

    public NetworkTreeControlPosition getPosition() {
        return  NetworkTreeControlPosition.TOP;
    }

    public Widget getWidget() {
        FlowPanel panel = new FlowPanel();
        panel.setStyleName(STYLE_CLASS);
            // the text widget
        final TextBox textBox = new TextBox();
        textBox.setStyleName(STYLE_CLASS + "-text");
        LabelInsideInputBox.create(textBox, FILTER_BY_NAME);
        TypingEventManager.addTypingListener(textBox, new TypingListener() {
            public void onUserTyped(String text) {
                // Restoring first means each keystroke filters the unfiltered tree rather than the
                // previous result. An empty or null text leaves the tree fully restored.
                restore();
                if (text != null && text.length() != 0) {
                    // Index tokens are lowercased, so lowercasing the query makes the match
                    // case-insensitive.
                    Set<NetworkTreeNode> matchingNodes = findMatching(text.toLowerCase());
                    // The ancestors must be in the set because filterOn hides any non-matching
                    // child and never descends below it.
                    expandWithAncestors(matchingNodes);
                    filterOn(matchingNodes);
                }
            }
        });
        panel.add(textBox);
        return panel;
    }
    
    /**
     * Adds a tree node to the index
     * @param addedChild
     */
    public void onDescendantAdded(TreeNode addedChild) {
        if (addedChild instanceof NetworkTreeNode) {
            NetworkTreeNode node = (NetworkTreeNode)addedChild;
            addNodeToIndex(m_index, node.getLabel().toLowerCase(), node);
            // index the aliases as well
            for (String alias : node.getAliases()) {
                addNodeToIndex(m_index, alias.toLowerCase(), node);
            }
        }
    }
    
    /**
     * Removes a tree node from the index
     * @param removedChild
     */
    public void onDescendantRemoved(TreeNode removedChild) {
        if (removedChild instanceof NetworkTreeNode) {
            NetworkTreeNode node = (NetworkTreeNode)removedChild;
            // An index root with no children means nothing has been indexed, so there is nothing
            // to remove.
            if (!m_index.isLeaf()) {
                removeNodeFromIndex(m_index, node.getLabel().toLowerCase(), node);
                // remove aliases as well
                for (String alias : node.getAliases()) {
                    removeNodeFromIndex(m_index, alias.toLowerCase(), node);
                }
            } 
        }
    }
    
    
    /**
     * Returns all the nodes that match the targetString.  We find subtrees that match the targetString, then
     * return all the nodes in the subtree.
     * @param targetString
     */ 
    public Set<NetworkTreeNode> findMatching(final String targetString) {
        // An empty index gives an empty set. A null or empty target gives every indexed node.
        if (m_index.isLeaf()) {
            return Collections.emptySet();
        }
        if (targetString == null || targetString.length() == 0) {
            // everything matches so get all the values in the index
            return getDescendentsValues(m_index, new HashSet<NetworkTreeNode>());
        }
        return findMatching(m_index, targetString, new HashSet<NetworkTreeNode>());
    }
    
    /**
     * Filter the nodes based on the set of valid nodes.  Note: this works on the entire tree 
     * @param matchingNodes
     */
     public void filterOn(Set<NetworkTreeNode> matchingNodes) {
        filterOn(m_root, matchingNodes);
    }

    /**
     * Restore the tree to the original (unfiltered) state
     */
    void restore() {
        // Each action is removed as it runs, so a second call does nothing until filterOn records
        // more.
        for (Iterator<RestoreAction> it = m_restoreActions.iterator(); it.hasNext();) {
            it.next().execute();
            it.remove();
        }
    }

    /**
     * Only views whose state must change are touched, and each change records its inverse. It
     * descends only into matching children. Every child reached here must be a NetworkTreeNode, or
     * the cast throws.
     */
    private void filterOn(TreeNode subtree, Set<NetworkTreeNode> matchingNodes) {
        if (subtree.isLeaf()) {
            return;
        }
        Iterator<? extends TreeNode> it = subtree.children();
        while (it.hasNext()) {
            NetworkTreeNode child = (NetworkTreeNode)it.next();
            if (!matchingNodes.contains(child)) {
                // hide it
                if (child.getView().isVisible()) {
                    m_restoreActions.add(new RestoreAction(child) {
                        public void execute() {
                            getNode().getView().show();                            
                        }
                    });
                    child.getView().hide();
                }
            } else {
                // show it
                if (!child.getView().isVisible()) {
                    m_restoreActions.add(new RestoreAction(child) {
                        public void execute() {
                            getNode().getView().hide();
                        }
                    });
                    child.getView().show();
                }
                // keep checking the descendants
                if (!child.isLeaf()) {
                    if (!child.getView().isExpanded()) {
                        m_restoreActions.add(new RestoreAction(child) {
                            public void execute() {
                                getNode().getView().collapse();
                            }
                            });
                        child.getView().expand();
                    }
                    filterOn(child, matchingNodes);
                }
            }
        }
    }
    

    
    /**
     * Adds the ancestors of the matching nodes to the set so that the matching nodes become visible.
     * @param matchingNodes
     */
    void expandWithAncestors(Set<NetworkTreeNode> matchingNodes) {
        // This iterates a copy because getAncestors adds to matchingNodes; adding to a HashSet
        // while iterating it throws ConcurrentModificationException.
        Set<NetworkTreeNode> results = new HashSet<NetworkTreeNode> (matchingNodes);
        for (Iterator<NetworkTreeNode> it = results.iterator(); it.hasNext();) {
            getAncestors(it.next(), matchingNodes);
        }
    }  // end of expandWithAncestors()
    
    private void getAncestors(NetworkTreeNode node, Set<NetworkTreeNode> set) {
        // Stops below the root, so the root itself is never added to the set.
        if (!node.getParent().isRoot()) {
            set.add((NetworkTreeNode)node.getParent());
            getAncestors((NetworkTreeNode)node.getParent(), set);
        }
    }  // end of getAncestors()
    
    /**
     * Child tokens extend their parent's token. With "ro" holding children "router" and "rock",
     * the target "rout" descends into "ro" because "rout" starts with "ro". It then collects
     * everything under "router" because "router" starts with "rout".
     */
    private Set<NetworkTreeNode> findMatching(IndexTreeNode startNode, String targetString, Set<NetworkTreeNode> results) {
        for (Iterator<? extends TreeNode> it = startNode.children(); it.hasNext();) {
            IndexTreeNode indexNode = (IndexTreeNode)it.next();
            if (indexNode.getToken().startsWith(targetString)) {
                getDescendentsValues(indexNode, results);
                // that's all we need to do 
                break;
            } else if (targetString.startsWith(indexNode.getToken())) {
                // drill down further
                return findMatching(indexNode, targetString, results);
            }                
        }
        return results;
    }  // end of findMatching()
    
    
    /**
     * Adds all the tree node values in a subtree
     * @param subtree
     * @param results
     * @return
     */
    private Set<NetworkTreeNode> getDescendentsValues(IndexTreeNode subtree, Set<NetworkTreeNode> results) {
        // Pure prefix nodes and the root have no value and add nothing.
        if (subtree.getValue() != null) {
            results.add(subtree.getValue());
        }
        if (!subtree.isLeaf()) {
            for (Iterator<? extends TreeNode> it = subtree.children(); it.hasNext();) {
                IndexTreeNode indexNode = (IndexTreeNode)it.next();
                getDescendentsValues(indexNode, results);
            }
        }
        return results;
    }  // end of getDescendentsValues()
    
    /** 
     * Adds a token to the index.
     * @param subtree
     * @param token
     * @param value
     */
    private void addNodeToIndex(IndexTreeNode subtree, String token, NetworkTreeNode value) {
        // search to see where we should be
        if (!subtree.isLeaf()) {
            for (Iterator<? extends TreeNode> it = subtree.children(); it.hasNext();) {
                IndexTreeNode indexNode = (IndexTreeNode)it.next();
                if (token.startsWith(indexNode.getToken())) {
                    // drilldown
                    addNodeToIndex(indexNode, token, value);
                    return;
                } else if (indexNode.getToken().startsWith(token)) {
                    // It's longer so we need to insert it.
                    subtree.removeChild(indexNode);
                    IndexTreeNode newIndexNode = new IndexTreeNode(subtree, token, value);
                    subtree.addChild(newIndexNode);
                    indexNode.setParent(newIndexNode);
                    newIndexNode.addChild(indexNode);
                    return;
                } else {
                    // if they share a prefix then we need to insert it
                    String prefix = getCommonPrefix(indexNode.getToken(), token);
                    // If the common prefix is only the parent's token, this sibling shares nothing
                    // more, so the scan continues.
                    if (prefix != null && !prefix.equals(subtree.getToken())) {
                        subtree.removeChild(indexNode);
                        IndexTreeNode prefixNode = new IndexTreeNode(subtree, prefix, null);
                        indexNode.setParent(prefixNode);
                        prefixNode.addChild(indexNode);
                        IndexTreeNode newIndexNode = new IndexTreeNode(prefixNode, token, value);
                        prefixNode.addChild(newIndexNode);
                        subtree.addChild(prefixNode);
                        return;
                    }
                }
            }
        }
        //add it here
        IndexTreeNode newIndexNode = new IndexTreeNode(subtree, token, value);
        subtree.addChild(newIndexNode);
    }
    
    /**
     * Returns the common prefix of the two strings
     * @param string1
     * @param string2
     * @return
     */
    private String getCommonPrefix (String string1, String string2) {
        int len;
        for (len = 0; len < Math.min(string1.length(), string2.length()); len++) {
            if (string1.charAt(len) != string2.charAt(len)) {
                break;
            }
        }
        return (len == 0 ? null : string1.substring(0, len));
    }  // end of getCommonPrefix()

    /**
     * Matches the value by identity. A matched node that still has children stays as a valueless
     * prefix node, so longer tokens under it remain reachable.
     */
    private void removeNodeFromIndex(IndexTreeNode startNode, String targetString, NetworkTreeNode value) {
        for (Iterator<? extends TreeNode> it = startNode.children(); it.hasNext();) {
            IndexTreeNode indexNode = (IndexTreeNode)it.next();
            if (indexNode.getValue() == value) {
                // remove it, or keep it without its value as the prefix of its longer entries
                if (indexNode.isLeaf()) {
                    startNode.removeChild(indexNode);
                } else {
                    indexNode.m_value = null;
                }
                return;
            } else if (targetString.startsWith(indexNode.getToken())) {
                // drill down further
                removeNodeFromIndex(indexNode, targetString, value);
                return;
            }                
        }
    }
    
    /**
     * Each token is the full lowercased string, not a suffix. The root has a null token and a null
     * value.
     */
    private static class IndexTreeNode extends TreeNodeBase {
        
        private final String m_token;
        private NetworkTreeNode m_value;
        
        public static IndexTreeNode createRoot() {
            return new IndexTreeNode();
        }
        
        public IndexTreeNode(TreeNode parent, String token, NetworkTreeNode value) {
            super(parent);
            m_token = token;
            m_value = value;
        }
        
        private IndexTreeNode() {
            m_token = null;
            m_value = null;
        }
        
        public NetworkTreeNode getValue() {
            return m_value;
        }
        
        public String getToken() {
            return m_token;
        }
        
        public String toString() {
            return m_token;
        }
        
    } // end of IndexTreeNode
    
    /**
     * A Command that undoes one view change made on its node.
     */
    private static abstract class RestoreAction implements Command {

        private final NetworkTreeNode m_node;
        
        public RestoreAction(NetworkTreeNode node) {
            m_node = node;
        }

        protected NetworkTreeNode getNode() {
            return m_node;
        }
        
    } // end of RestoreAction
    
}
