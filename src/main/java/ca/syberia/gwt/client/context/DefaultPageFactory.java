package ca.syberia.gwt.client.context;

/**
 * Applications should derive from this base class so that their factory does not need to provide
 * methods it doesn't care about.
 * 
 */
public class DefaultPageFactory implements PageFactory {
	@Override
	public ContextObjectType getObjectType() {
		// The top level is the default type; subclasses override it for their own object type.
		return ContextObjectType.TOP;
	}

	@Override
	public Support getActionSupport(ContextAction action) {
		// if no page factory claims the object is supported, then the registry will return false
		// its better to tell the registry we don't know... 
		return Support.MAY_BE_SUPPORTED_BY_INHERITANCE;
	}

	@Override
	public Page getPage(ContextAction action) {
		// Null means this factory has no page for the action.
		return null;
	}
}
