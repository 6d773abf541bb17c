package ca.syberia.gwt.client.model;

/**
 * Each alias is an extra string that a search may match.
 */
public interface Aliased extends Searchable {

	/**
	 * Get well known aliases which are used for search.
	 *
	 * @return aliases
	 */
	String[] getAliases();
}
