/*
 * Models a tree node for a single instrument, labelled with the instrument's id string and
 * optionally tagged with the name of the group it sits under. Its context object is built from
 * both the instrument and the group name, and, being transient, is recreated on demand in
 * getContextObject. setView adds the instrument style and picks an icon from the instrument's
 * model. cloneNode keeps the group name, the enabled flag, clonable children and aliases.
 */
package ca.syberia.gwt.client.ui.tree;

import ca.syberia.gwt.client.context.ContextObject;
import ca.syberia.gwt.client.context.HasContextObject;
import ca.syberia.gwt.client.model.InstrumentBean;
import ca.syberia.gwt.client.navigation.InstrumentObject;
import ca.syberia.gwt.client.ui.StyleHelper;

import java.util.Iterator;

/**
 * An InstrumentNetworkTreeNode is a node of the NetworkTree
 * displayed on the user-interface.  It represents
 * an instrument using the InstrumentBean.
 * 
 * This class supports the context hierarchy of HasContextObject.
 * 
 */
public class InstrumentNetworkTreeNode extends NetworkTreeNode implements HasContextObject
{
	private static final String STYLE_NAME = "nmx-networkTree-instrumentItem";
	
	/**
	 * Equality and hashing rest on this field alone, so nodes for the same instrument under
	 * different groups are equal.
	 */
	private InstrumentBean m_instrument;
	/*
	 * Potential group name this instrument belongs to, it can be NULL
	 */
	private String m_group;
	private transient ContextObject m_contextObject;
	
	private InstrumentNetworkTreeNode()
	{
	}
	
	public InstrumentNetworkTreeNode(TreeNode parent, InstrumentBean instrument)
	{
		this(parent, instrument, null);
	}
	
	public InstrumentNetworkTreeNode(TreeNode parent, InstrumentBean instrument, String group)
	{
		super(parent, instrument.getInstrumentId().getInstrumentId());
		
		m_instrument = instrument;
		m_group = group;
		
		m_contextObject = new InstrumentObject(instrument, group);
	}
	
	public InstrumentBean getInstrument()
	{
		return m_instrument;
	}
	
	void setView(TreeNodeView view)
	{
		super.setView(view);
		
		view.addLabelStyleName(STYLE_NAME);
		
		// The icon style is derived from the model in the instrument's id, so instruments of the
		// same model share an icon.
		view.setIconStyleName(StyleHelper.findIconStyleByInstrumentType(m_instrument.getInstrumentId().getModel()));
	}
	
	public ContextObject getContextObject()
	{
		if (m_contextObject == null)
			m_contextObject = new InstrumentObject(m_instrument, m_group);
		
		return m_contextObject;
	}
	
	/**
	 * Built with the same instrument bean and group name, so the clone's context object is
	 * equivalent to this node's.
	 */
	public ClonableTreeNode cloneNode(TreeNode parent)
	{
		InstrumentNetworkTreeNode clone = new InstrumentNetworkTreeNode(parent, m_instrument, m_group);
		// Copied explicitly because the constructor does not take an enabled state.
		clone.setEnabled(this.isEnabled());
		
		/* Recursively clone children */
		for (Iterator<? extends TreeNode> children = children(); children.hasNext(); )
		{
			Object child = children.next();
			if (child instanceof ClonableTreeNode)
				clone.addChild(((ClonableTreeNode)child).cloneNode(clone));
		}
		
		Iterator<String> aliasIterator = getAliases().iterator();
		while (aliasIterator.hasNext())
		{
			clone.addAlias(aliasIterator.next());
		}
		
		return clone;
	}
	
    public boolean equals(Object obj)
    {
    	if (obj == this)
    		return true;
    	
        if (obj instanceof InstrumentNetworkTreeNode == false)
            return false;

        InstrumentNetworkTreeNode other = (InstrumentNetworkTreeNode) obj;
        
        return m_instrument.equals(other.m_instrument);
    }
    
    public int hashCode()
    {
        int result = 17;

        result = result * 31 + m_instrument.hashCode();

        return result;
    }

	/**
	 * Checks its own context id first and only then falls back to the inherited search.
	 */
	public TreeNode find(Object key)
	{
		// Check for itself
		if (getContextObject().id().equals(key))
			return this;
		
		return super.find(key);
	}

}
