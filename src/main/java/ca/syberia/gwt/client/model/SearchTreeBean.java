/*
 * Adds an optional parent link to SearchBean so that beans form a tree that can be walked upward.
 * A bean with no parent counts as the root; the parent can be set at construction or later.
 */
package ca.syberia.gwt.client.model;

public class SearchTreeBean extends SearchBean {

	
	private SearchTreeBean m_parent;
	
	@Deprecated
	protected SearchTreeBean() {};
	
	public SearchTreeBean (String name)
	{
		super(name);
	}
	
	public SearchTreeBean (String name, String[] aliases)
	{
		super(name,aliases);
	}
	
	public SearchTreeBean (SearchTreeBean parent, String name)
	{
		super(name);
		m_parent = parent;
	}
	
	public void setParent(SearchTreeBean parent) {
		m_parent = parent;
	}
	
	public SearchTreeBean getParent() {
		return m_parent;
	}
	
	public boolean isRoot() {
		return getParent() == null;
	}
}
