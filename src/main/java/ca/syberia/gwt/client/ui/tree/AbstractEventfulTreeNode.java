/*
 * Adds listener support to a tree node, with two separate channels: tree-node listeners hear only
 * about this node's direct children, while subtree listeners hear about every node that enters or
 * leaves anywhere below it. addChild and removeChild first update the structure through the base
 * class, then fire the child event, then walk the moved subtree depth-first for descendant events.
 * Each eventful child also gets this node's propagation listener, so changes deeper down bubble up
 * through every ancestor. Both listener lists are created on first registration and copied before
 * each dispatch, so a listener may register or unregister others while being called.
 */
package ca.syberia.gwt.client.ui.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The AbstractEventfulTreeNode class is a TreeNodeBase subclass that
 * sends event notifications to listeners.
 * 
 * This class differentiates events fired when the behaviour of a node
 * changes from events when subnodes behaviour changes.
 * 
 * This class is not thread safe, its use must be done from the same thread.
 * 
 */
public abstract class AbstractEventfulTreeNode extends TreeNodeBase implements EventfulTreeNode
{
	/**
	 * Null until the first listener is added, so every read first checks for null.
	 */
	private transient List<TreeNodeListener> m_treeNodeListeners;
	private transient List<SubtreeListener> m_subtreeListeners;
	
	/*
	 * Listener that propagates subnode behaviour change to this node. The subnode
	 * sends each of its descendants one by one, so they are not sent again from here.
	 */
	private final EventfulTreeNode.SubtreeListener m_propagationSubtreeListener = createPropagationSubtreeListener();
	
	protected AbstractEventfulTreeNode()
	{
	}
	
	public AbstractEventfulTreeNode(TreeNode parent)
	{
		super(parent);
	}
	
	public void addChild(TreeNode node)
	{
		super.addChild(node);
		
		// Events fire after the base class has linked the child, so listeners already see the new
		// structure.
		fireNodeAddedEvents(node);
		
		// Attached after firing, so this covers only later changes under the child, which the
		// child reports itself.
		if (node instanceof EventfulTreeNode)
			((EventfulTreeNode) node).addSubtreeListener(m_propagationSubtreeListener);
	}
	
	public void removeChild(TreeNode node)
	{
		super.removeChild(node);
		
		// The removed node's children are still walked after unlinking, so listeners hear about
		// each node of the detached subtree.
		fireNodeRemovedEvents(node);
		
		if (node instanceof EventfulTreeNode)
			((EventfulTreeNode) node).removeSubtreeListener(m_propagationSubtreeListener);
	}
	
	public void addTreeNodeListener(TreeNodeListener listener)
	{
		if (m_treeNodeListeners == null)
			m_treeNodeListeners = new ArrayList<TreeNodeListener>();
		
		m_treeNodeListeners.add(listener);
	}
	
	public void removeTreeNodeListener(TreeNodeListener listener)
	{
		if (m_treeNodeListeners != null)
			m_treeNodeListeners.remove(listener);
	}
	
	public void addSubtreeListener(SubtreeListener listener)
	{
		if (m_subtreeListeners == null)
			m_subtreeListeners = new ArrayList<SubtreeListener>();
		
		m_subtreeListeners.add(listener);
	}
	
	public void removeSubtreeListener(SubtreeListener listener)
	{
		if (m_subtreeListeners != null)
			m_subtreeListeners.remove(listener);
	}
	
	private SubtreeListener createPropagationSubtreeListener()
	{
		return new EventfulTreeNode.SubtreeListener()
		{
			public void onDescendantAdded(TreeNode addedChild)
			{
				// Guarded because notifyDescendantAdded copies the list and would fail on a null
				// one; with no subtree listeners the event stops here.
				if (m_subtreeListeners != null)
					notifyDescendantAdded(addedChild);
			}
			
			public void onDescendantRemoved(TreeNode removedChild)
			{
				if (m_subtreeListeners != null)
					notifyDescendantRemoved(removedChild);
			}
		};
	}

	private void fireNodeAddedEvents(TreeNode node)
	{
		fireChildAddedEvent(node);
		fireDescendantAddedEvent(node);
	}
	
	private void fireNodeRemovedEvents(TreeNode node)
	{
		fireChildRemovedEvent(node);
		fireDescendantRemovedEvent(node);
	}

	private void fireChildAddedEvent(TreeNode node)
	{
		if (m_treeNodeListeners != null)
			for (TreeNodeListener listener : new ArrayList<TreeNodeListener>(m_treeNodeListeners))
				listener.onChildAdded(node);
	}
	
	/**
	 * Pre-order walk, so adding A with child B notifies A then B; with no subtree listeners the
	 * walk is skipped entirely.
	 */
	void fireDescendantAddedEvent(TreeNode node)
	{
		if (m_subtreeListeners != null)
		{
			notifyDescendantAdded(node);
			
			if (!node.isLeaf())
			{
				for (Iterator<? extends TreeNode> children = node.children(); children.hasNext(); )
				{
					TreeNode child = children.next();
					fireDescendantAddedEvent(child);
				}
			}
		}
	}
	
	private void notifyDescendantAdded(TreeNode node)
	{
		for (SubtreeListener listener : new ArrayList<SubtreeListener>(m_subtreeListeners))
			listener.onDescendantAdded(node);
	}
	
	private void fireChildRemovedEvent(TreeNode node)
	{
		if (m_treeNodeListeners != null)
			for (TreeNodeListener listener : new ArrayList<TreeNodeListener>(m_treeNodeListeners))
				listener.onChildRemoved(node);
	}
	
	/**
	 * Same pre-order walk as the added case, run over a subtree already detached from this node.
	 */
	void fireDescendantRemovedEvent(TreeNode node)
	{
		if (m_subtreeListeners != null)
		{
			notifyDescendantRemoved(node);
			
			if (!node.isLeaf())
			{
				for (Iterator<? extends TreeNode> children = node.children(); children.hasNext(); )
				{
					TreeNode child = children.next();
					fireDescendantRemovedEvent(child);
				}
			}
		}
	}
	
	private void notifyDescendantRemoved(TreeNode node)
	{
		for (SubtreeListener listener : new ArrayList<SubtreeListener>(m_subtreeListeners))
			listener.onDescendantRemoved(node);
	}
}
