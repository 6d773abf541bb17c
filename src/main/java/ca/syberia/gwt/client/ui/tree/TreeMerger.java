package ca.syberia.gwt.client.ui.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class for reconciling two tree structures with each other.
 */
public class TreeMerger {
    
    private TreeMerger() {
    }

    /**
     * Merges the source into the destination tree.  Branches that are in the 
     * destination but not in the source will be removed.  Branches that are
     * in the source but not in the destination will be added.
     * @param source
     * @param destination
     */
    public static void mergeTrees(final ClonableTreeNode source, final ClonableTreeNode destination) {
        // Removing first means the add pass scans only surviving children. Nodes are matched with
        // equals, so a destination node equal to a source node keeps its own instance and is
        // merged into rather than replaced.
        mergeTreesRemove(source, destination);
        mergeTreesAdd(source, destination);
    }
    
    
    private static void mergeTreesAdd(final ClonableTreeNode source, final ClonableTreeNode destination) {
        // walk the source and add to the destination as needed
        for (Iterator<? extends TreeNode> it = source.children(); it.hasNext();) {
            ClonableTreeNode sourceChild = (ClonableTreeNode)it.next();
            ClonableTreeNode matchedDestinationChild = null;
            for (Iterator<? extends TreeNode> it2 = destination.children(); it2.hasNext() && matchedDestinationChild == null;) {
                ClonableTreeNode destinationChild = (ClonableTreeNode)it2.next();
                // The first destination child equal to the source child is taken as its match.
                if (sourceChild.equals(destinationChild)) {
                    matchedDestinationChild = destinationChild;
                }
            }
            // if a corresponding node was not found, then add it
            if (matchedDestinationChild == null) {
                // The destination is passed so the copy can be attached under it.
                destination.addChild(sourceChild.cloneNode(destination));
            } else {
                // drill-down
                mergeTreesAdd(sourceChild, matchedDestinationChild);
            }
        }
    }
    
    private static void mergeTreesRemove(final ClonableTreeNode source, final ClonableTreeNode destination) {
        // walk the destination and remove nodes from it as needed
        List<TreeNode> childrenToRemove = new ArrayList<TreeNode>();
        for (Iterator<? extends TreeNode> it = destination.children(); it.hasNext();) {
            ClonableTreeNode destinationChild = (ClonableTreeNode)it.next();
            ClonableTreeNode matchedSourceChild = null;
            for (Iterator<? extends TreeNode> it2 = source.children(); it2.hasNext() && matchedSourceChild == null;) {
                ClonableTreeNode sourceChild = (ClonableTreeNode)it2.next();
                if (sourceChild.equals(destinationChild)) {
                    matchedSourceChild = sourceChild;
                }
            }
            // if a corresponding node was not found, then remove it
            if (matchedSourceChild == null) {
                // Children are collected here and removed after the loop, because removing from
                // the list behind children() during iteration would break the iterator.
                childrenToRemove.add(destinationChild);
            } else {
                // drill-down
                mergeTreesRemove(matchedSourceChild, destinationChild);
            }
        }
        // remove the children marked for removal
        for (Iterator<TreeNode> it = childrenToRemove.iterator(); it.hasNext();) {
            TreeNode child = it.next();
            destination.removeChild(child);
        }
    }
}
