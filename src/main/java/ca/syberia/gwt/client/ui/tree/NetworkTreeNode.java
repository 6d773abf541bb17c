package ca.syberia.gwt.client.ui.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the NetworkTree: a label, the aliases it may also be found by,
 * an enabled state and the view that shows it in the tree.
 */
public abstract class NetworkTreeNode extends AbstractEventfulTreeNode implements ClonableTreeNode
{
	private String m_label;
	private List<String> m_aliases = new ArrayList<String>();
	private boolean m_enabled = true;
	/**
	 * Transient, so serialization leaves the view out. It stays null until a NetworkTree builds
	 * one.
	 */
	private transient TreeNodeView m_view;

	/**
	 * A no-argument constructor is needed for serialization.
	 */
	protected NetworkTreeNode()
	{
	}

	public NetworkTreeNode(TreeNode parent, String label)
	{
		super(parent);

		m_label = label;
	}

	public String getLabel()
	{
		return m_label;
	}

	public List<String> getAliases()
	{
		// Returns the live list, not a copy, so changes made through it change the node.
		return m_aliases;
	}

	public void addAlias(String alias)
	{
		m_aliases.add(alias);
	}

	public boolean isEnabled()
	{
		return m_enabled;
	}

	public void setEnabled(boolean enabled)
	{
		m_enabled = enabled;

		// The view is null until the node is shown in a tree; setView then applies the flag.
		if (m_view != null)
			m_view.setEnabled(enabled);
	}

	public TreeNodeView getView()
	{
		return m_view;
	}

	void setView(TreeNodeView view)
	{
		m_view = view;

		// Pushes the current state onto the new view, so a node disabled before it was shown
		// appears disabled. A null view throws here.
		view.setEnabled(m_enabled);
	}
}
