/*
 * Immutable pair of an upload outcome and a message; neither value is checked, so either may be
 * null.
 */
package ca.syberia.gwt.client.model;

public class FileUploadResult {

	private final FileUploadResultStatus m_status;
	private final String m_message;

	public FileUploadResult(FileUploadResultStatus status, String message) {
		super();
		this.m_status = status;
		this.m_message = message;
	}

	public FileUploadResultStatus getStatus() {
		return m_status;
	}

	public String getMessage() {
		return m_message;
	}
}
