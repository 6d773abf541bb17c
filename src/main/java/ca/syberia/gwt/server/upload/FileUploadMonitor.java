package ca.syberia.gwt.server.upload;

import org.apache.commons.fileupload.ProgressListener;

class FileUploadMonitor implements ProgressListener {
	
	private volatile long m_bytesRead;
	private volatile long m_contentLength;
	private volatile long m_item;
	
	public void update(long aBytesRead, long aContentLength, int anItem) {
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

}
