package ca.syberia.gwt.client.context;

/**
 * Represents a page-specific object that has been placed in
 * the context of the page, on which the menu actions operate.
 * 
 */
public interface ContextObject {

    /**
     * Shared object for the top level. A history token without an object part means this object.
     */
    final static ContextObject TOP = new ContextObject() {

    	// Compared against other ids in ContextView, so no real object may use this id.
    	private static final String TOP_CONTEXT_OBJECT_ID = "ContextObject.Top";
    	
    	@Override
    	public ContextObjectType getContextObjectType() {
    		return ContextObjectType.TOP;
    	}

		@Override
		public String id() {
			return TOP_CONTEXT_OBJECT_ID;
		}
    	
    };
    
    ContextObjectType getContextObjectType();
    
    /**
     * The ID of the object. 
     * 
     * @return The ID of the object which is unique within a context object type.
     * The ID is used when supporting bookmarking.
     */
    String id();

}
