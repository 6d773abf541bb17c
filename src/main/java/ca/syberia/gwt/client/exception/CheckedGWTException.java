/*
 * Checked exception base type, built with or without a message and never with a cause.
 */
package ca.syberia.gwt.client.exception;

public class CheckedGWTException extends Exception {

	private static final long serialVersionUID = -8434187076573642568L;

	public CheckedGWTException() {
	}
	
	public CheckedGWTException(
			String msg) {

		super(msg);
	}
}
