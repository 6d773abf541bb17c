package ca.syberia.gwt.client.context;

/**
 * Creates the pages shown for the objects of one context object type.
 */
public interface PageFactory {

    /**
     * The type for which this factory is applicable
     *
     * @return the context object type handled by this factory
     */
    public ContextObjectType getObjectType();

    /**
     * The actions that have pages that the factory is capable of creating
     * by knowing about the current action.
     *
     * If the page cannot be supported, you return null from this method.
     *
     * @param action the action applied to the object
     * @return a page matching expected behaviour above, if appropriate; otherwise returns null.
     */
    Page getPage(ContextAction action);

    /**
     * Tells whether the action is supported.
     *
     * @return support type
     */
    Support getActionSupport(ContextAction action);

    /** 
     * Page factories either explicitly support an action or may do so given inheritance from a further page super-factory.
     * If they do not, the framework assumes that the direct factory will not support the action.
     */
    public static enum Support {
    	
    	/**
    	 * Return when page is definitely not supported
    	 */
    	NOT_SUPPORTED,
    	
    	/**
    	 * Return when action is definitely supported
    	 */
    	SUPPORTED,
    	
    	/**
    	 * Return when supportability is unknown.  
    	 * 
    	 * The registry should continue looking other factories that truely can support the action.
    	 */
    	MAY_BE_SUPPORTED_BY_INHERITANCE 
    }
}
