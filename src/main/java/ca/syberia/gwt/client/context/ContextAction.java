package ca.syberia.gwt.client.context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node in the tree of menu actions. The parent is fixed at construction, and addChild does not
 * set it, so a child must be built with the same parent it is added to.
 */
public class ContextAction {
	private final List<ContextAction> m_children;     
	private final String m_name;                      
	private final String m_styleIcon;                 
	private final ContextAction m_parent;

	private final String m_helpDocumentKey;

	public ContextAction(ContextAction parent, String name) {
	    this(parent, name, null);
	}

	public ContextAction(ContextAction parent, String name, String styleIcon) {
	    this(parent, name, styleIcon, null);
	}

	public ContextAction(ContextAction parent, String name, String styleIcon, String helpDocumentKey) {
		m_parent = parent;
		m_children = new ArrayList<ContextAction>();
		m_name = name;
		m_styleIcon = styleIcon;
		m_helpDocumentKey = helpDocumentKey;
	}
	
	/**
	 * The iterator runs over the live child list, so adding or removing children while iterating
	 * breaks it.
	 */
	public Iterator<ContextAction> children() {
		return m_children.iterator();
	}

	public ContextAction getChildAt(int index) {
		return m_children.get(index);
	}

	public int getChildCount() {
		return m_children.size();
	}
	
	public String getName() {
		return m_name;
	}

	public String getStyleIcon() {
		return m_styleIcon;
	}

	public boolean isLeaf() {
		return getChildCount() == 0;
	}
	
	public void addChild(ContextAction child) {
		m_children.add(child);
	}

	public void removeChild(ContextAction child) {
		m_children.remove(child);
	}
	
	public void removeChildAt(int index) {
		m_children.remove(index);
	}

	public ContextAction getParent() {
		return m_parent;
	}
	
	/**
	 * The ID of the action. 
	 * 
	 * @return The ID of the action which is unique within a level of the tree.
	 * The ID is used when supporting bookmarking.
	 */
	public String id() {
		// Lower-cased name with spaces turned into underscores, e.g. "Edit User" gives
		// "edit_user". Names differing only in case or in space versus underscore share an id.
		return m_name.toLowerCase().replace(' ', '_');
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		ContextAction that = (ContextAction)obj;
		// Equal when the names match and the parents are equal, compared up to the root. A
		// non-ContextAction argument throws ClassCastException.
		return m_name.equals(that.m_name) && (m_parent == null ? that.m_parent == null : m_parent.equals(that.m_parent));
	}
	
	@Override
	public int hashCode() {		
		// Hashing the name alone agrees with equals, because equal actions always share a name.
		return m_name.hashCode();
	}

	/**
	 * Optional help document which can be used to override document key derived from action's name. 
	 * 
	 */
	public String getHelpDocumentKey() {
		return m_helpDocumentKey;		
	}
}
