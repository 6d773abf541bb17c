package ca.syberia.gwt.client.search.tree;

import ca.syberia.gwt.client.model.SearchTreeBean;
import ca.syberia.gwt.client.search.AliasedPrefixSearch;
import ca.syberia.gwt.client.search.PrefixSearchable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Model class used for constructing a SearchableTree. <br />
 * Under the hood it uses a TreeAliasStrategy to dictate how to filter nodes.
 *  */
public class SearchTreeModel {

private final SearchTreeNode[] m_nodes;

private final AliasedPrefixSearch m_search;

private final TreeAliasStrategy m_aliasStrategy;

/**
 * Keyed by bean equality, so a parent bean must be equal to the bean that was wrapped for it.
 */
private final Map<SearchTreeBean, SearchTreeNode> m_beanToNodeMap = new HashMap<SearchTreeBean, SearchTreeNode>();

/**Constructor using the specific given alias strategy.
 * @param beans
 * @param strategy
 */
public SearchTreeModel(List<SearchTreeBean> beans, TreeAliasStrategy strategy) {
	// Sized for the whole list. Null beans are skipped without advancing the index, so their slots
	// stay null at the end.
	m_nodes = new SearchTreeNode[beans.size()];
	m_aliasStrategy = strategy;

	wrapBeansInTreeNodes(beans, m_aliasStrategy);

	// This must run after every bean is wrapped, because a parent bean may appear later in the
	// list than its child.
	establishTreeNodeParents(beans);

	Set<SearchTreeNode> set = new HashSet<SearchTreeNode>(m_nodes.length);
	Collections.addAll(set, m_nodes);
	set.remove(null); // the slots of skipped null beans

	m_search = new AliasedPrefixSearch(set);

}

/**Constructor using the default alias strategy.
 * The default alias strategy splits all nodes by spaces and builds prefix
 * lists accordingly. 
 * @param beans
 */
public SearchTreeModel(SearchTreeBean[] beans) {
	this(beans, new SpaceSplitAlias());
}

/** Constructor using the specific given alias strategy.
 * @param beans
 * @param strategy
 */
public SearchTreeModel(SearchTreeBean[] beans, TreeAliasStrategy strategy) {
	this(Arrays.asList(beans), strategy);
}

/** Constructor using the default alias strategy.
 * The default alias strategy splits all nodes by spaces and builds prefix
 * lists accordingly. 
 * @param beans
 */
public SearchTreeModel(List<SearchTreeBean> beans) {
	this(beans, new SpaceSplitAlias());
}

public final PrefixSearchable getSearcher() {
	return m_search;
}

TreeAliasStrategy getAliasStrategy() {
	return m_aliasStrategy;
}

private void wrapBeansInTreeNodes(List<SearchTreeBean> beans, TreeAliasStrategy strategy) {
	int count = 0;
	for (SearchTreeBean nextBean : beans) {
		//Skip null entries in the list.
		if (nextBean == null)
			continue;

		// The index counts only non-null beans, so it can differ from the bean's position in the
		// list.
		m_nodes[count] = new SearchTreeNode(count, nextBean, strategy);

		//Now set the association between tree item/bean (for quick lookup and shortcut (eliminates need for parent iteration).
		setAssociatedTreeNode(nextBean, m_nodes[count]);

		count++;
	}
}

private void establishTreeNodeParents(List<SearchTreeBean> beans) {
	//Now create the parents of the nodes and children
	int count = 0;
	for (SearchTreeBean nextBean : beans) {
		//Skip null entries in the list, as wrapBeansInTreeNodes does.
		if (nextBean == null)
			continue;

		// count advances exactly as in wrapBeansInTreeNodes, so m_nodes[count] is the node for
		// nextBean.
		if (!nextBean.isRoot()) {
			// The parent bean must itself be in the list. Otherwise no node is found and the next
			// line fails on null.
			SearchTreeNode parentNode = getAssociatedTreeNode(nextBean.getParent());

			parentNode.addItem(m_nodes[count]);
			m_nodes[count].setParent(parentNode);
		}

		count++;
	}
}

private void setAssociatedTreeNode(SearchTreeBean bean, SearchTreeNode node) {
	m_beanToNodeMap.put(bean, node);
}

private SearchTreeNode getAssociatedTreeNode(SearchTreeBean bean) {
	return m_beanToNodeMap.get(bean);
}

}
