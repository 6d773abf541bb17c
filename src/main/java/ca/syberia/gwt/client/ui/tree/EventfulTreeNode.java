package ca.syberia.gwt.client.ui.tree;

/**
 * The EventfulTreeNode interface is a base interface for the implementation
 * of a tree element that can fire events to listener objects.
 * 
 * This interface differentiates events fired when the behaviour of a node
 * changes, versus events when subnodes behaviour changes.
 * 
 * No particular ordering of the subscribers is specified.
 * 
  */
public interface EventfulTreeNode extends TreeNode
{
	/**
	 * Listener that will fire if subject change its normal behaviour
	 */
	public interface TreeNodeListener
	{
		/**
		 * Tree node has a new child.
		 * 
		 * The order of subscription is not guaranteed to be kept.
		 * 
		 * @param node child affected by the event
		 */
		void onChildAdded(TreeNode node);
		
		/**
		 * Tree node has lost the passed *node*.
		 * 
		 * The order of subscription is not guaranteed to be kept.
		 * 
		 * @param node child that was removed.
		 */
		void onChildRemoved(TreeNode node);
	}
	
	/**
	 * Listener that will fire if subtree behaviour changes
	 */
	public interface SubtreeListener
	{
		/**
		 * Fired when a descendant node has been added to the targeted node
		 * 
		 * The order of subscription is not guaranteed to be kept.
		 * 
		 * @param node descendant that was added
		 */
		void onDescendantAdded(TreeNode node);
		
		/**
		 * Fired when a descendant node has been removed from the targeted node
		 * 
		 * The order of subscription is not guaranteed to be kept.
		 * 
		 * @param node descendant that was removed.
		 */
		void onDescendantRemoved(TreeNode node);
	}
	
	/**
	 * Register a listener who will fire if this *node* changes
	 * 
	 * @param listener listener to register
	 */
	void addTreeNodeListener(TreeNodeListener listener);
	
	/**
	 * Remove the passed *listener* from the list of listeners
	 * 
	 * @param listener will no longer fire or affect subject
	 */
	void removeTreeNodeListener(TreeNodeListener listener);
	
	/**
	 * Register a listener who will fire if its descendants change
	 * 
	 * @param listener to register
	 */
	void addSubtreeListener(SubtreeListener listener);
	
	/**
	 * Remove the passed listener from the list of subtree listeners.
	 * 
	 * @param listener will no longer fire or affect subject
	 */
	void removeSubtreeListener(SubtreeListener listener);
}
