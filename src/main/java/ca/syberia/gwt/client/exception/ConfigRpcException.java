/*
 * Checked exception with an optional message; it extends Exception directly, not
 * CheckedGWTException.
 */
package ca.syberia.gwt.client.exception;

public class ConfigRpcException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigRpcException () {
		super();
	}

	public ConfigRpcException (String message) {
		super(message);
	}
}
