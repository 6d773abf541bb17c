/*
 * Keeps per-upload state in three maps keyed by upload id: the target file, the progress monitor
 * and an uploading flag. Each map is guarded by its own lock, so work on one map never waits on
 * another. cleanup drops all three entries for an id; the manager runs it after its callbacks have
 * read the file, since lookups return null afterwards.
 */
package ca.syberia.gwt.server.upload;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class FileUploadStatusBank {

	// ---- map definitions ----
	private final Map<String, File> m_uploadedFileMap = new HashMap<String, File>();
	private final Map<String, FileUploadMonitor> m_monitorMap = new HashMap<String, FileUploadMonitor>();
	private final Map<String, Boolean> m_flagMap = new HashMap<String, Boolean>();

	// ---- map operations ----
	void addFile(String uploadId, File file) {
		synchronized(m_uploadedFileMap) {
			m_uploadedFileMap.put(uploadId, file);
		}
	}
	private void removeFile(String uploadId) {
		synchronized(m_uploadedFileMap) {
		m_uploadedFileMap.remove(uploadId);
		}
	}
	File getFile(String uploadId) {
		synchronized(m_uploadedFileMap) {
			return m_uploadedFileMap.get(uploadId);
		}
	}

	void addMonitor(String uploadId, FileUploadMonitor monitor) {
		synchronized(m_monitorMap) {
			m_monitorMap.put(uploadId, monitor);
		}
	}
	private void removeMonitor(String uploadId) {
		synchronized(m_monitorMap) {
			m_monitorMap.remove(uploadId);
		}
	}
	FileUploadMonitor getMonitor(String uploadId) {
		synchronized(m_monitorMap) {
			return m_monitorMap.get(uploadId);
		}
	}

	void updateUploadingFlag(String uploadId, boolean uploading) {
		synchronized(m_flagMap) {
			m_flagMap.put(uploadId, uploading);
		}
	}
	/**
	 * An id with no entry, e.g. after cleanup or before the upload starts, reads as not uploading.
	 */
	boolean getUploadingFlag(String uploadId) {
		synchronized(m_flagMap) {
			if (m_flagMap.containsKey(uploadId))
				return m_flagMap.get(uploadId);
			return false;
		}
	}
	private void removeUploadingFlag(String uploadId) {
		synchronized(m_flagMap) {
			m_flagMap.remove(uploadId);
		}
	}

	void cleanup(String uploadId) {
		removeFile(uploadId);
		removeMonitor(uploadId);
		removeUploadingFlag(uploadId);
	}

}
