package ca.syberia.gwt.client.search.tree;

import ca.syberia.gwt.client.model.Aliased;
import ca.syberia.gwt.client.model.SearchTreeBean;
import ca.syberia.gwt.client.tree.FastTreeItem;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**The wrapper node for a SearchTreeBean that is used for building a SearchableTree. <br />
 * This node can but does not have to have a parent and can have children nodes.
 * These nodes require a bean and use this wrapper automatically.
 *  */
public class SearchTreeNode extends FastTreeItem implements Aliased {

private SearchTreeNode m_parent = null;

private final SearchTreeBean m_bean;

private String[] m_aliases;

/**
 * Assigned by SearchTreeModel as the position among non-null beans.
 */
private final int m_index;

/**Constructor which takes the node's unique index, the bean this node wraps,
 * along with an alias strategy which determines the node's aliases.
 * @param index
 * @param bean
 * @param strategy
 */
public SearchTreeNode(int index, SearchTreeBean bean, TreeAliasStrategy strategy) {
	m_index = index;
	m_bean = bean;
	setAliases(strategy);
}

/**
 * @return the node's index
 */
public int getIndex() {
	return m_index;
}

/**
 * @param parent
 * Sets the parent of this node.
 */
public void setParent(SearchTreeNode parent) {
	// This keeps a node from becoming its own parent. parent must not be null, since addItem is
	// called on it.
	if (parent != this) {
		m_parent = parent;
		parent.addItem(this);
	}
}

/**
 * @return
 *         this node's parent node
 */
public SearchTreeNode getParent() {
	return m_parent;
}

/**
 * {@inheritDoc}.
 * @return {@inheritDoc}
 */
@Override
public String getName() {
	return m_bean.getName();
}

/**
 * {@inheritDoc}.
 * @return {@inheritDoc}
 */
@Override
public String[] getAliases() {
	return m_aliases;
}

/**
 * @return the wrapped bean.
 */
public SearchTreeBean getBean() {
	return m_bean;
}

/**
 * The bean's own aliases are merged with the strategy's aliases. The set drops duplicates, so the
 * array order is not defined.
 */
private void setAliases(TreeAliasStrategy strategy) {
	SearchTreeBean bean = getBean();
	String[] beanAliases = bean.getAliases();

	// bean.getAliases() must not be null.
	Set<String> allAliases = new HashSet<String>(beanAliases.length);
	Collections.addAll(allAliases, beanAliases);

	addTreeAliases(strategy, bean, allAliases);

	m_aliases = new String[allAliases.size()];
	allAliases.toArray(m_aliases);
}

private void addTreeAliases(TreeAliasStrategy strategy, SearchTreeBean bean, Set<String> allAliases) {
	// Without a strategy, the node keeps only the bean's own aliases.
	if (strategy == null)
		return;

	Collections.addAll(allAliases, strategy.getAliases(bean));
}

}
