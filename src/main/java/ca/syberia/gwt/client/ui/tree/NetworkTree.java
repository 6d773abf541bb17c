/*
 * Mirrors a tree of nodes in a FastTree. At construction it builds one NodeView for each
 * NetworkTreeNode under the root, depth first, and stores each view back on its node; afterwards a
 * subtree listener on the root keeps the FastTree in step. A child view is attached to its
 * parent's view, so a parent must get its view before its children. A selection in the FastTree is
 * mapped back to its node and passed to the listeners, while select(key) goes the other way, from
 * a key to the node's view.
 */
package ca.syberia.gwt.client.ui.tree;

import ca.syberia.gwt.client.tree.FastTree;
import ca.syberia.gwt.client.tree.FastTreeItem;
import ca.syberia.gwt.client.ui.StyleHelper;

import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The NetworkTree shows the nodes under a NetworkTreeRoot, each through a TreeNodeView,
 * with its controls above and below, and tells its listeners which node the user selects.
 * The tree follows the nodes added to and removed from the root's subtree.
 * 
 */
public class NetworkTree extends Composite
{
	private static final String STYLE_NAME = "nmx-networkTree";

	private final NetworkTreeRoot m_root;
	private final FastTree m_tree = new NavigatorAwareFastTree();
	private final List<NetworkTreeUserActionsListener> m_listeners = new ArrayList<NetworkTreeUserActionsListener>();

	public NetworkTree(NetworkTreeRoot root)
	{
		// With an empty control array the panel holds the tree alone.
		this(root, new NetworkTreeControl[0]);
	}

	public NetworkTree(NetworkTreeRoot root, NetworkTreeControl[] controls)
	{
		m_root = root;

		VerticalPanel panel = new VerticalPanel();
		// Two passes put TOP controls above the tree and BOTTOM controls below it, each group in
		// the order of the array.
		for (NetworkTreeControl control : controls)
			if (control.getPosition() == NetworkTreeControlPosition.TOP)
				panel.add(control.getWidget());
		panel.add(m_tree);
		for (NetworkTreeControl control : controls)
			if (control.getPosition() == NetworkTreeControlPosition.BOTTOM)
				panel.add(control.getWidget());
		panel.setStyleName(STYLE_NAME);
		initWidget(panel);

		// Existing descendants get their views here, before the listener that handles later
		// additions is registered.
		addViews(root);
		root.addSubtreeListener(new EventfulTreeNode.SubtreeListener()
		{
			public void onDescendantAdded(TreeNode node)
			{
				addView(node);
			}

			public void onDescendantRemoved(TreeNode node)
			{
				if (node instanceof NetworkTreeNode)
				{
					// A view whose item has no parent item is a top-level item, so it is removed
					// from the tree itself rather than from a parent item.
					NodeView view = (NodeView)((NetworkTreeNode)node).getView();
					if (view.getParentItem() == null)
						m_tree.removeItem(view);
					else
						view.getParentItem().removeItem(view);
				}
			}
		});

		m_tree.addSelectionHandler(new SelectionHandler<FastTreeItem>()
		{
			public void onSelection(SelectionEvent<FastTreeItem> event)
			{
				// The cast holds for the items this class adds, which are all NodeViews.
				NetworkTreeNode node = ((NodeView)event.getSelectedItem()).m_node;
				// Iterating over a copy lets a listener add listeners while it is being told,
				// without a ConcurrentModificationException.
				for (NetworkTreeUserActionsListener listener : new ArrayList<NetworkTreeUserActionsListener>(m_listeners))
					listener.onNodeSelected(node);
			}
		});
	}

	public void addListener(NetworkTreeUserActionsListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * Selects the node that matches the key (see TreeNode.find), if there is one.
	 * 
	 * @param key e.g. the id of a node's context object
	 */
	public void select(Object key)
	{
		TreeNode node = m_root.find(key);
		// A null result, or a node that is not a NetworkTreeNode, leaves the selection as it was.
		if (node instanceof NetworkTreeNode)
			((NetworkTreeNode)node).getView().select();
	}

	/**
	 * The walk adds each child's view before recursing into that child, so the parent view exists
	 * by the time addView attaches a grandchild to it.
	 */
	private void addViews(TreeNode parent)
	{
		for (Iterator<? extends TreeNode> children = parent.children(); children.hasNext(); )
		{
			TreeNode child = children.next();
			addView(child);
			addViews(child);
		}
	}

	private void addView(TreeNode node)
	{
		if (node instanceof NetworkTreeNode)
		{
			// setView also pushes the node's current enabled state onto the new view.
			NodeView view = new NodeView((NetworkTreeNode)node);
			((NetworkTreeNode)node).setView(view);

			// A node directly under the root, or under any parent that is not a NetworkTreeNode,
			// becomes a top-level item.
			if (node.getParent() instanceof NetworkTreeNode)
				((NodeView)((NetworkTreeNode)node.getParent()).getView()).addItem(view);
			else
				m_tree.addItem(view);
		}
	}

	/**
	 * The view of a node: an item of the tree with the node's icon and label.
	 */
	private static class NodeView extends FastTreeItem implements TreeNodeView
	{
		private final NetworkTreeNode m_node;
		private final Label m_icon = new InlineLabel();
		private final Label m_label;
		private boolean m_enabled = true;

		NodeView(NetworkTreeNode node)
		{
			m_node = node;
			m_label = new InlineLabel(node.getLabel());

			HTMLPanel content = new HTMLPanel("span", "");
			content.add(m_icon);
			content.add(m_label);
			setWidget(content);
		}

		public void hide()
		{
			setVisible(false);
		}

		public void show()
		{
			setVisible(true);
		}

		public void expand()
		{
			setState(true);
		}

		/**
		 * Expands this item and then every descendant, recursively; each child is cast to
		 * NodeView.
		 */
		public void expandAll()
		{
			expand();
			for (int i = 0; i < getChildCount(); i++)
				((NodeView)getChild(i)).expandAll();
		}

		public void collapse()
		{
			setState(false);
		}

		public boolean isExpanded()
		{
			return getState();
		}

		public void setEnabled(boolean enabled)
		{
			m_enabled = enabled;
			// Adds the greyed-out style when the item is disabled and removes it when it is
			// enabled; only the label's look changes here.
			m_label.setStyleName(StyleHelper.CSS.greyedOutText(), !enabled);
		}

		public boolean isEnabled()
		{
			return m_enabled;
		}

		public void addLabelStyleName(String style)
		{
			m_label.addStyleName(style);
		}

		public void removeLabelStyleName(String style)
		{
			m_label.removeStyleName(style);
		}

		public void setIconStyleName(String iconClass)
		{
			m_icon.setStyleName(iconClass);
		}

		/**
		 * Requires the item to belong to a tree, which does both the selecting and the scrolling.
		 */
		public void select()
		{
			getTree().setSelectedItem(this);
			getTree().ensureSelectedItemVisible();
		}
	}
}
