/*
 * The four outcomes an upload result can report.
 */
package ca.syberia.gwt.client.model;

public enum FileUploadResultStatus {
	UPLOADED, CANCELLED, FAILED, UNKNOWN
}
