package ca.syberia.gwt.client.ui.tree;

/**
 * An interface for interacting with views of a tree node.
 */
public interface TreeNodeView {

    /**
     * Hides the view
     */
    public void hide();
    
    /**
     * Shows the view
     */
    public void show();

    /**
     * Expands the children of this node 
     */
    public void expand();
    
    /**
     * Expands the view of this node and any children
     */
    public void expandAll();
    
    /**
     * Collapses the children of this node
     */
    public void collapse();
    
    /**
     * @return true if the view is visible
     */
    public boolean isVisible();
   
    /**
     * @return return true if the node is expanded
     */
    public boolean isExpanded();
    
    /**
     * filterOn relies on show, hide, expand and collapse being exact inverses, and on isVisible
     * and isExpanded reflecting them.
     */
    public void setEnabled(final boolean enabled);
    
    public boolean isEnabled();

    /**
     * @param style
     */
    public void addLabelStyleName(final String style);

    /**
     * @param style
     */
    public void removeLabelStyleName(final String style);

    public void addStyleName(final String string);

    /**
     * @param iconClass
     */
    public void setIconStyleName(final String iconClass);

    /**
     * Marks this node's view as selected; isSelected reports whether it is.
     */
    public void select();
    
    public boolean isSelected();

}
