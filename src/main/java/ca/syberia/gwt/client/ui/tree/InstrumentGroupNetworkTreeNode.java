/*
 * Models a tree node for an instrument group, labelled with the group name and carrying the group
 * bean plus a context object built from it. The context object is transient and rebuilt lazily in
 * getContextObject whenever it is missing. Equality and hashing rest only on the group bean, and
 * find matches the context object's id before searching below. cloneNode rebuilds the node around
 * the same bean, cloning clonable children recursively and copying aliases.
 */
package ca.syberia.gwt.client.ui.tree;

import ca.syberia.gwt.client.context.ContextObject;
import ca.syberia.gwt.client.context.HasContextObject;
import ca.syberia.gwt.client.model.InstrumentBean;
import ca.syberia.gwt.client.model.InstrumentGroupBean;
import ca.syberia.gwt.client.navigation.InstrumentGroupObject;

import java.util.Iterator;
import java.util.Set;

/**
 * An InstrumentGroupNetworkTreeNode is a node of the NetworkTree
 * displayed on the user-interface.  It represents
 * an instrument group using the InstrumentGroupBean.
 * 
 */
public class InstrumentGroupNetworkTreeNode extends NetworkTreeNode implements HasContextObject
{
	private static final String STYLE_NAME = "nmx-networkTree-groupItem";
	
	private InstrumentGroupBean m_group;
	/**
	 * May be null after the no-argument constructor, so read it through getContextObject.
	 */
	private transient ContextObject m_contextObject;
	
	private InstrumentGroupNetworkTreeNode()
	{
	}
	
	public InstrumentGroupNetworkTreeNode(TreeNode parent, InstrumentGroupBean group)
	{
		super(parent, group.getName());
		
		m_group = group;
		m_contextObject = new InstrumentGroupObject(group);
	}

	public InstrumentGroupBean getGroup()
	{
		return m_group;
	}
	
	void setView(TreeNodeView view)
	{
		super.setView(view);
		
		view.addLabelStyleName(STYLE_NAME);
	}

	/**
	 * Updates the group object with the passed instruments.
	 * 
	 * @param instruments instruments to attach to the group.
	 */
	public void setInstruments(Set<InstrumentBean> instruments)
	{
		// The bean and the context object are both updated; getContextObject is called instead of
		// reading the field so a missing context object is created first.
		m_group.setInstruments(instruments);
		
		((InstrumentGroupObject)getContextObject()).setInstruments(instruments);
	}
	
	public ContextObject getContextObject()
	{
		if (m_contextObject == null)
			m_contextObject = new InstrumentGroupObject(m_group);
		
		return m_contextObject;
	}
	
	/**
	 * The clone shares the group bean instead of copying it; children that are not
	 * ClonableTreeNode are left out of the clone.
	 */
	public ClonableTreeNode cloneNode(TreeNode parent)
	{
		InstrumentGroupNetworkTreeNode clone = new InstrumentGroupNetworkTreeNode(parent, m_group);
		
		/* Recursively clone children */
		for (Iterator<? extends TreeNode> children = children(); children.hasNext(); )
		{
			Object child = children.next();
			if (child instanceof ClonableTreeNode)
				clone.addChild(((ClonableTreeNode)child).cloneNode(clone));
		}
		
		for (String alias : getAliases())
			clone.addAlias(alias);
		
		return clone;
	}
	
    /**
     * Two nodes built on equal group beans are equal even when their children or aliases differ.
     */
    public boolean equals(Object obj)
    {
    	if (obj == this)
    		return true;
    	
        if (obj instanceof InstrumentGroupNetworkTreeNode == false)
            return false;

        InstrumentGroupNetworkTreeNode other = (InstrumentGroupNetworkTreeNode) obj;
        
        return m_group.equals(other.m_group);
    }
    
    public int hashCode()
    {
        int result = 17;

        result = result * 31 + m_group.hashCode();

        return result;
    }

	/**
	 * A key matching this node's context id returns this node at once, without searching the
	 * subtree.
	 */
	public TreeNode find(Object key)
	{
		// Check for itself
		if (getContextObject().id().equals(key))
			return this;
		
		return super.find(key);
	}
}
