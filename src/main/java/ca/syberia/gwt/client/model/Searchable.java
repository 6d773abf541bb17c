package ca.syberia.gwt.client.model;

/**
 * Provides unified access to objects that can be used in common web interface functions.
 */
public interface Searchable {
	/**
	 * Only the name is exposed, so common functions can match on name alone.
	 */
	public String getName();
}
