package ca.syberia.gwt.client.search.tree;

import ca.syberia.gwt.client.model.Searchable;
import ca.syberia.gwt.client.search.PrefixSearchable;
import ca.syberia.gwt.client.tree.FastTree;
import ca.syberia.gwt.client.tree.FastTreeItem;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Composite;

import java.util.Map;
import java.util.Set;

public class SearchableTree extends Composite {

private PrefixSearchable m_searcher;

private String m_filter;

private final Timer m_updateDelayTimer;

private final FastTree m_tree = new FastTree() {

	@Override
	protected void onSelection(FastTreeItem item, boolean fireEvents, boolean moveFocus) {
		super.onSelection(item, fireEvents, moveFocus);
		//if the selection is processed, notify listeners of the selected item
		SearchableTree.this.notifyListeners(item);
	}
};

private TreeAliasStrategy m_aliasStrategy;

private SearchTreeListener m_listener;

/**
 * In milliseconds, as taken by Timer.schedule.
 */
private static final int UPDATE_DELAY = 200;

public SearchableTree() {
	super();

	m_updateDelayTimer = new Timer() {

		@Override
		public void run() {
			SearchableTree.this.update();
		}
	};

	initWidget(m_tree);
}

/**
 * Old items are removed, but nothing is shown again until update runs. setData must be called
 * before update, or m_searcher is null.
 */
public void setData(SearchTreeModel model) {
	m_tree.removeItems();
	m_searcher = model.getSearcher();
	m_aliasStrategy = model.getAliasStrategy();
}

public void setPrefixFilter(String filter) {
	m_filter = filter;

	// Cancelling first restarts the delay, so the update runs 200 ms after the last change.
	m_updateDelayTimer.cancel();
	//Delay the update so that quick successive filter changes cause a single update.
	m_updateDelayTimer.schedule(UPDATE_DELAY);
}

/**
 * Hiding everything first is required. Only matching nodes and their ancestors are then shown
 * again, and root nodes are re-added to the tree. A null filter stays null through prepareKey and
 * so shows all nodes.
 */
public void update() {
	//We need to hide everything
	hideAll();

	//Now I need to show only the parts I need
	Set<SearchTreeNode> items = (Set<SearchTreeNode>) m_searcher.get(m_aliasStrategy.prepareKey(m_filter));

	// The cast holds because the model's searcher resolves aliases back to the SearchTreeNode
	// instances.
	for (SearchTreeNode element : items) {
		createVisiblePathFor(element);
	}

	//Ok, lets not go crazy. If we've isolated it down to just one place, lets expand it to show what's there.
	defaultExpand();
}

FastTree getTree() {
	return m_tree;
}

public void setListener(SearchTreeListener listener) {
	m_listener = listener;

}

public void setSelectedIndex(int index) {
	m_tree.setSelectedItem(m_tree.getChild(index));
}

public void setSelectedByValue(String value) {
	for (Searchable next : m_searcher.getAll()) {
		if (next instanceof SearchTreeNode) {
			SearchTreeNode treeNode = (SearchTreeNode) next;

			// This is a linear scan that selects the first node with an equal value. Every bean
			// value must be non-null.
			if (treeNode.getBean().getValue().equals(value)) {
				m_tree.setSelectedItem(treeNode);
				m_tree.ensureSelectedItemVisible();
				return;
			}
		}
	}
}

/**
 * @return the value of the currently selected node, null if there is no currently selected node.
 */
public String getSelectedValue() {
	FastTreeItem item = m_tree.getSelectedItem();
	if (item != null && item instanceof SearchTreeNode) {
		return ((SearchTreeNode) item).getBean().getValue();
	}
	return null;
}

/**
 * "refresh" the tree text, but do not change the currently selected item
 * 
 * @param names map of node values to names
 */
public void updateNames(Map<String, String> names) {
	if (names == null) {
		return;
	}
	boolean updated = false;
	for (Map.Entry<String, String> entry : names.entrySet()) {
		updated |= updateName(entry.getKey(), entry.getValue());
	}

	// update rebuilds each node's HTML from its name, so new names appear. It does not keep the
	// selection, so the selection is restored afterwards.
	if (updated) {
		FastTreeItem selectedItem = getTree().getSelectedItem();
		update();
		if (selectedItem != null) {
			getTree().setSelectedItem(selectedItem);
		}
	}
}

private boolean updateName(String key, String name) {
	for (Searchable next : m_searcher.getAll()) {
		if (next instanceof SearchTreeNode) {
			SearchTreeNode treeNode = (SearchTreeNode) next;
			if (treeNode.getBean().getValue().equals(key)) {
				treeNode.getBean().setName(name);
				return true;
			}
		}
	}
	return false;
}

protected void notifyListeners(FastTreeItem item) {
	if (m_listener != null) {
		// This assumes every selected item is a SearchTreeNode.
		m_listener.itemSelected((SearchTreeNode) item);
	}
}

/**
 * This expands only when there is no filter. With a filter, createVisiblePathFor already expands
 * the shown paths.
 */
private void defaultExpand() {
	//If we have one item at the root level, we should expand it
	if (m_tree.getChildCount() == 1 && m_searcher.equivalantToAll(m_filter)) {

		//Ok, get the root item and expand it.
		m_tree.getChild(0).setState(true);
	}
}

private void hideAll() {
	for (Searchable next : m_searcher.getAll()) {
		if (next instanceof SearchTreeNode) {
			SearchTreeNode treeNode = (SearchTreeNode) next;
			treeNode.setVisible(false);
			unbold(treeNode);
		}
	}
}

private void bold(SearchTreeNode node) {
	//only bold if we are not doing a comprehensive filter
	if (!m_searcher.equivalantToAll(m_filter)) {
		// The name is escaped before it is wrapped in markup, so it cannot inject HTML.
		String text = SafeHtmlUtils.htmlEscape(node.getName());
		node.setHTML("<b>" + text + "</b>");
	}
}

private void unbold(SearchTreeNode node) {
	node.setHTML(SafeHtmlUtils.htmlEscape(node.getName()));
}

/**
 * This walks from the match up to its root and makes each ancestor visible, so a match is never
 * hidden under a collapsed or hidden parent.
 */
private void createVisiblePathFor(SearchTreeNode node) {
	bold(node);

	SearchTreeNode nextNode = node;

	while (nextNode != null) {
		//expand anything that we're showing
		if (!m_searcher.equivalantToAll(m_filter)) {
			nextNode.setState(true);
		}

		nextNode.setVisible(true);

		SearchTreeNode parent = nextNode.getParent();

		//If we have no parent, then we're the root node, so we need to add ourselves to the tree
		if (parent == null) {
			m_tree.addItem(nextNode);
		}

		nextNode = parent;
	}
}

}
