// Stand-in for the Apollo field types (ca.syberia.field.NmxField), written from this library's callers:
// a value of the configuration, either a resource (named by its URI) or a literal (text, number, boolean).
package ca.syberia.field;

public interface NmxField {

	/**
	 * @return true for a resource, which is named by its URI; false for a literal
	 */
	boolean isComplete();

	boolean isNumber();

	boolean isBoolean();

	/**
	 * @return the text of a literal, or the URI of a resource
	 */
	String getString();

	/**
	 * @return the fields a resource's URI is prefixed with, or null if it has none
	 */
	NmxField[] unprefix();
}
