/*
 * Checked exception carrying a timeout value, which stays 0 when the no-argument constructor is
 * used.
 */
package ca.syberia.gwt.client.exception;

public class RetryException extends Exception {

	public int m_timeout;

	public RetryException() {
	}

	public RetryException(int timeout) {
		m_timeout = timeout;
	}

	public int getTimeout () {
		return m_timeout;
	}
}
