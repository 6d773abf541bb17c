package ca.syberia.gwt.client.context;

/**
 * The type of a {@link ContextObject}. Page factories are registered per type;
 * a type without support for an action may inherit it from its parent type.
 */
public abstract class ContextObjectType {

	/**
	 * The top of the type hierarchy, with no parent.
	 */
	public static final ContextObjectType TOP = new ContextObjectType() {

		@Override
		public String getName() {
			return "ContextObjectType.Top";
		}
	};

	/**
	 * @return the name of the type, unique among all types.
	 */
	public abstract String getName();

	/**
	 * @return the type this one inherits unsupported actions from, or null at the top.
	 */
	public ContextObjectType getParent() {
		// No parent by default. A subtype overrides this to inherit unsupported actions.
		return null;
	}
}
