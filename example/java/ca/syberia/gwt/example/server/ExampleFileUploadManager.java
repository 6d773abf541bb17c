/*
 * Gives the FileUploadManager base the example's upload folder and limits, and answers its
 * completed, failed and cancelled callbacks with messages. ExampleFileUploadServlet builds it from
 * its init-params and registers it with FileUploadManagerFactory.
 */
package ca.syberia.gwt.example.server;

import ca.syberia.gwt.client.model.FileUploadResult;
import ca.syberia.gwt.client.model.FileUploadResultStatus;
import ca.syberia.gwt.server.upload.FileUploadManager;
import ca.syberia.util.Log;

import java.io.File;

/**
 * Keeps the example's uploaded files in one folder, which it creates if missing.
 */
public class ExampleFileUploadManager extends FileUploadManager {

	private final File m_directory;
	private final long m_maxBytes;
	private final int m_maxConcurrent;

	public ExampleFileUploadManager(File directory, long maxBytes, int maxConcurrent) {
		m_directory = directory;
		m_maxBytes = maxBytes;
		m_maxConcurrent = maxConcurrent;
		// The result of mkdirs is not checked; an existing folder is left as it is.
		m_directory.mkdirs();
	}

	@Override
	protected FileUploadResult uploadCompleted(File uploadedFile) {
		return new FileUploadResult(FileUploadResultStatus.UPLOADED, uploadedFile.getName() + " saved.");
	}

	@Override
	protected String upLoadFailed(File uploadedFile) {
		// The message is both logged as a warning and returned to the base class.
		String message = "Could not save " + uploadedFile.getName() + ".";
		Log.warning(this, 1, message);
		return message;
	}

	@Override
	protected void uploadCancelled(File uploadedFile) {
		Log.info(this, 1, "Upload cancelled.");
	}

	@Override
	public int getMaxNumOfConcurrentUpload() {
		return m_maxConcurrent;
	}

	@Override
	public long getMaximumUploadableBytes() {
		return m_maxBytes;
	}

	@Override
	public File getUploadDirectory() {
		return m_directory;
	}
}
