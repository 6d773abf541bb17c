/*
 * Holds one static FileUploadManager, set via setManager and read by the servlets; null until set.
 */
package ca.syberia.gwt.server.upload;

public class FileUploadManagerFactory {
	
	private FileUploadManagerFactory() {
		super();
	}
	
	private static FileUploadManager s_manager;
	public static void setManager(FileUploadManager manager) {
		s_manager = manager;
	}

	public static FileUploadManager getManager() {
		return s_manager;
	}

}
