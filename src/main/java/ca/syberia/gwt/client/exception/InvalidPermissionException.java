/*
 * Permission failure whose message is a fixed text, extended with user and request details only
 * when both are given.
 */
package ca.syberia.gwt.client.exception;

public class InvalidPermissionException extends CheckedGWTException {

	private static final long serialVersionUID = -694225398786100606L;

	private String m_message = "User does not have permission to perform the request or the session is expired.";

	public InvalidPermissionException () {
		this(null, null);
	}

	/**
	 * Example: ("u1", "save") appends " User: u1; request: save", while a null in either argument
	 * leaves the fixed text alone.
	 */
	public InvalidPermissionException (String username, String request) {

		if (username != null && request != null) {
			m_message += " User: " + username + "; request: " + request;
		}
	}

	@Override
	public String getMessage () {

		return m_message;
	}
}
