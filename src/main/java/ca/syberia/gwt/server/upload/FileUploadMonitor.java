/*
 * Records the latest progress reported by the upload parser and lets another request stop it:
 * after cancel(), the next update() throws IllegalStateException, ending the parse.
 */
package ca.syberia.gwt.server.upload;

import org.apache.commons.fileupload.ProgressListener;

class FileUploadMonitor implements ProgressListener {
	
	/**
	 * Volatile because update() runs on the uploading thread while getters and cancel() come from
	 * other requests.
	 */
	private volatile long m_bytesRead;
	private volatile long m_contentLength;
	private volatile long m_item;
	private volatile boolean m_cancelled;
	
	public void update(long aBytesRead, long aContentLength, int anItem) {
		if (m_cancelled)
			throw new IllegalStateException("Upload cancelled by user.");
		m_bytesRead = aBytesRead;
		m_contentLength = aContentLength;
		m_item = anItem;
	}

	long getBytesRead() {
		return m_bytesRead;
	}

	long getContentLength() {
		return m_contentLength;
	}

	long getItem() {
		return m_item;
	}

	void cancel() {
		m_cancelled = true;
	}

}
