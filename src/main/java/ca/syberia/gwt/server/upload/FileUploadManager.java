package ca.syberia.gwt.server.upload;

import ca.syberia.gwt.client.model.FileUploadResult;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Keeps per-upload state by uploadId for the servlet and the progress service. Subclasses supply
 * the limits, the directory and the outcome callbacks.
 */
public abstract class FileUploadManager {

	private final FileUploadStatusBank m_statusBank = new FileUploadStatusBank();

	// ===== servlet integration methods -- begin =====
	public void afterUploaded(String uploadId, File uploadedFile) {
		m_statusBank.updateUploadingFlag(uploadId, true);
		m_statusBank.addFile(uploadId, uploadedFile);
	}

	public FileUploadResult afterSaved(String uploadId) {
		// NOTE: make sure callback is called before cleanup. or else it fails.
		m_statusBank.updateUploadingFlag(uploadId, false);
		FileUploadResult result = uploadCompleted(m_statusBank.getFile(uploadId));
		cleanup(m_statusBank, uploadId);
		return result; 
	}

	public void uploadCancelled(String uploadId) {
		m_statusBank.getMonitor(uploadId).cancel();
		// NOTE: make sure callback is called before cleanup. or else it fails.
		m_statusBank.updateUploadingFlag(uploadId, false);
		uploadCancelled(m_statusBank.getFile(uploadId));
		cleanup(m_statusBank, uploadId);
	}
	
	public void uploadErrorOccurred(String uploadId) {
		// NOTE: make sure callback is called before cleanup. or else it fails.
		m_statusBank.updateUploadingFlag(uploadId, false);
		upLoadFailed(m_statusBank.getFile(uploadId));
		cleanup(m_statusBank, uploadId);
	}

	private void cleanup(FileUploadStatusBank bank, String uploadId) {
		bank.cleanup(uploadId);
	}
	// ===== servlet integration methods -- end =====

	// special callback functions -- begin
	protected abstract FileUploadResult uploadCompleted(File uploadedFile);

	protected abstract String upLoadFailed(File uploadedFile);

	protected abstract void uploadCancelled(File uploadedFile);
	// special callback functions -- end

	// ==== progression information -- begin ====
	public int getUploadedPercentage(String uploadId) {
		FileUploadMonitor monitor = m_statusBank.getMonitor(uploadId);
		if (m_statusBank.getUploadingFlag(uploadId) == true && monitor != null) {
			long read = monitor.getBytesRead();
			long total = monitor.getContentLength();
			// For example, 512 of 2048 bytes gives 25. The cast truncates, so 2047 of 2048 gives
			// 99.
			double result = read * 100.0 / total;
			return (int)result;
		}
		return 0;
	}

	public FileUploadStatusBank getSink() {
		return m_statusBank;
	}
	
	public void beforeUploadStart(String uploadId, FileUploadMonitor monitor) {
		m_statusBank.addMonitor(uploadId, monitor);
		// The flag is true from the start so progress is reported while the request is still being
		// parsed.
		m_statusBank.updateUploadingFlag(uploadId, true);
	}
	
	public boolean isUploading(String uploadId) {
		return m_statusBank.getUploadingFlag(uploadId);
	}
	// ==== progression information -- end ====

	// ==== configuration -- begin ====
	public abstract int getMaxNumOfConcurrentUpload();

	public abstract long getMaximumUploadableBytes();
	
	public abstract File getUploadDirectory() throws FileNotFoundException;
	// ==== configuration -- end ====

}
