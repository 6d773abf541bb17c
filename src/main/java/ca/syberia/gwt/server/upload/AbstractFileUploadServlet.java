package ca.syberia.gwt.server.upload;

import ca.syberia.gwt.client.model.FileUploadResult;
import ca.syberia.gwt.client.model.FileUploadResultStatus;
import ca.syberia.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Serves multipart upload POSTs keyed by the uploadId parameter. A POST with cancelUpload=yes and
 * the same uploadId stops the upload still running under that id.
 */
public abstract class AbstractFileUploadServlet extends HttpServlet  {
	public static final String UPLOAD_ID = "uploadId";

	/**
	 * Maps uploadId to the request still being parsed, so a cancel request on another thread can
	 * close its stream. The map is synchronized because upload and cancel threads use it at once.
	 */
	private final Map<String, HttpServletRequest> m_requestMap = Collections.synchronizedMap(new WeakHashMap<String, HttpServletRequest>());
	private FileUploadManager m_manager;
	private Integer m_counter = 0;
	private final Object m_counterLock = new Object();

	public void init() {
		// createUploadManager is expected to call FileUploadManagerFactory.setManager before the
		// manager is read. A null manager is only logged and does not stop init.
		createUploadManager();
		
		m_manager = FileUploadManagerFactory.getManager();
		if (m_manager == null) {
			Log.error(this, 1, "The FileUploadManager has not been properly set. It should not be null but it is.");
		}

		// TODO: verify the upload directory (exists, space, writable)
	}

	protected abstract void createUploadManager();

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/html");

		String uploadId = request.getParameter(UPLOAD_ID);
		if (uploadId == null) {
			FileUploadResult result = new FileUploadResult(FileUploadResultStatus.FAILED, "The unique uploadId is not specified by the request.");
			sendResult(request, response, result, HttpServletResponse.SC_BAD_REQUEST);
			Log.error(this, 1, "Cannot get uploadId from the request parameter list.");
			return;
		}

		// Cancellation is checked before the policy, so a cancel is never refused by the
		// concurrency or size limits.
		String cancelRequest = request.getParameter("cancelUpload");
		if (cancelRequest != null && cancelRequest.equalsIgnoreCase("yes")) {
			cancelUpload(request, response, uploadId);
			return;
		}
		
		// policySatisfied sends its own error response when it fails. The counter counts only
		// uploads that actually start.
		if (policySatisfied(request, response) && ServletFileUpload.isMultipartContent(request)) {
			try {
				// a very simple concurrent watcher
				synchronized (m_counterLock) {
					m_counter++;
				}
				// The decrement in finally frees the slot even when uploadFile throws.
				uploadFile(request, response, uploadId);
			} finally {
				synchronized (m_counterLock) {
					m_counter--;
				}
			}
		}
	}
	
	private boolean policySatisfied(HttpServletRequest request, HttpServletResponse response) throws IOException {
		int maxNumOfConcurrentUpload = m_manager.getMaxNumOfConcurrentUpload();
		
		// 1. check for maximum concurrency
		synchronized (m_counterLock) {
			// A limit of zero or less means unlimited concurrency.
			if (m_counter >= maxNumOfConcurrentUpload && maxNumOfConcurrentUpload > 0) {
				FileUploadResult result = new FileUploadResult(FileUploadResultStatus.FAILED, "The maximum concurrent uploads exceeded. Try again later on.");
				sendResult(request, response, result, HttpServletResponse.SC_FORBIDDEN);
				Log.verbose(this, 1, "Exceeded the concurrency limitation. Current number of living uploading session is " + m_counter);
				return false;
			}
		}

		// 2. check for the size limitation
		long maximumUploadableBytes = m_manager.getMaximumUploadableBytes();
		// getContentLength is -1 when unknown, so such requests pass here and only the per-file
		// limit applies. The length covers the whole multipart body: with a 1000-byte limit, a
		// 990-byte file plus part headers can total 1200 and be rejected.
		int contentLength = request.getContentLength();
		if (maximumUploadableBytes > 0 && contentLength > maximumUploadableBytes) {
			FileUploadResult result = new FileUploadResult(FileUploadResultStatus.FAILED, "File size exceeded the limitation of " + maximumUploadableBytes + " bytes.");
			sendResult(request, response, result, HttpServletResponse.SC_BAD_REQUEST);
			Log.verbose(this, 1, "Exceeded the maximum uploadable file size. Tried to upload size " + contentLength);
			return false;
		}

		return true;
	}

	private void uploadFile(HttpServletRequest request, HttpServletResponse response, String uploadId) throws IOException, FileNotFoundException {
		// must save the request in the map so that it can be found for cancellation
		m_requestMap.put(uploadId, request);

		ServletFileUpload upload = getFileUpload();
		FileUploadMonitor monitor = new FileUploadMonitor();
		upload.setProgressListener(monitor);
		// The monitor is registered before parsing so progress queries and cancellation can find
		// it.
		m_manager.beforeUploadStart(uploadId, monitor);
		
		try {
			FileItem uploadItem = null;
			List<FileItem> items = upload.parseRequest(request);
			// Only the first non-form part is saved; any further files are ignored.
			for (FileItem item : items) {
				if (!item.isFormField()) {
					uploadItem = item;
					break;
				}
			}

			if (uploadItem == null) {
				Log.error(this, 1, "uploadItem is null");
				m_manager.getSink().cleanup(uploadId);
				FileUploadResult result = new FileUploadResult(FileUploadResultStatus.FAILED, "Server internal error.");
				sendResult(request, response, result, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}

			String filename = uploadItem.getName();
			filename = parseFileName(filename);
			
			// a name that a file or folder already has is numbered: an upload replaces no file and stays in the folder
			File uploadedFile = new File(m_manager.getUploadDirectory(), filename);
			// For example, if report.txt exists this tries 1_report.txt, then 2_report.txt, until
			// a name is free.
			for (int i = 1; uploadedFile.exists(); i++)
				uploadedFile = new File(m_manager.getUploadDirectory(), i + "_" + filename);
			// The target file is recorded before writing, so the failure callback also receives
			// it.
			m_manager.afterUploaded(uploadId, uploadedFile);
			
			try {
				// save the file
				uploadItem.write(uploadedFile);
				FileUploadResult result = m_manager.afterSaved(uploadId);
				sendResult(request, response, result);
			} catch (Exception e) {
				// write() may fail e.g. when the file cannot be created or the disk is full
				Log.error(this, 2, e.getMessage());
				m_manager.uploadErrorOccurred(uploadId);
				FileUploadResult result = new FileUploadResult(FileUploadResultStatus.FAILED, e.getMessage());
				sendResult(request, response, result, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} 
		} catch (FileUploadException e) {
			// no file has been uploaded
			FileUploadResult result = new FileUploadResult(FileUploadResultStatus.FAILED, "No file upload." + e.getMessage());
			sendResult(request, response, result, HttpServletResponse.SC_BAD_REQUEST);
			m_manager.getSink().cleanup(uploadId);
			Log.error(this, 1, "No file Uploaded. " + e.getMessage());
		} catch (IllegalStateException e) {
			// thrown by the monitor once the upload is cancelled: nothing is saved
			FileUploadResult result = new FileUploadResult(FileUploadResultStatus.FAILED, e.getMessage());
			sendResult(request, response, result, HttpServletResponse.SC_BAD_REQUEST);
		} finally {
			// however the upload ends, it can no longer be cancelled
			m_requestMap.remove(uploadId);
		}
	}

	/**
	 * Runs on the cancel request's thread. Closing the uploading request's stream and setting the
	 * monitor's flag both make the parse on the other thread end with an exception.
	 */
	private void cancelUpload(HttpServletRequest request, HttpServletResponse response, String uploadId) throws IOException {
		// to terminate the upload, we can:
		// 1. close the input stream (this is not documented though)
		// 2. through progress listener, check the flag and throw a runtime exception. (we can't throw checked exception)
		HttpServletRequest uploadRequest = m_requestMap.get(uploadId);
		if (uploadRequest == null) {
			FileUploadResult result = new FileUploadResult(FileUploadResultStatus.FAILED, "No upload to cancel.");
			sendResult(request, response, result, HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		uploadRequest.getInputStream().close();
		m_requestMap.remove(uploadId);

		FileUploadResult result = new FileUploadResult(FileUploadResultStatus.CANCELLED, "Upload cancelled by user.");
		sendResult(request, response, result, HttpServletResponse.SC_OK);
		
		// This sets the monitor's cancelled flag, so its next progress update throws
		// IllegalStateException.
		m_manager.uploadCancelled(uploadId);
		Log.debug(this, 1, "File upload cancelled on request.");
	}

	/**
	 * Only UPLOADED and CANCELLED map to 200; every other status is sent as 500.
	 */
	private void sendResult(HttpServletRequest request, HttpServletResponse response, FileUploadResult result) throws IOException {
		int code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		FileUploadResultStatus status = result.getStatus();
		if (status == FileUploadResultStatus.UPLOADED || status == FileUploadResultStatus.CANCELLED)
			code = HttpServletResponse.SC_OK;
		sendResult(request, response, result, code);
	}
	
	private void sendResult(HttpServletRequest request, HttpServletResponse response, FileUploadResult result, int code) throws IOException {
		response.setStatus(code);
		// The body is "STATUS:message", for example "FAILED:No upload to cancel.".
		response.getWriter().write(result.getStatus().toString() + ":" + result.getMessage());
		response.flushBuffer();
		
		// we must close the stream, or else,
		// the client will send more postings down to the stream.
		// the server would not proceed to the receive-data phase.
		// TODO: find a better ways to handle this. 
		request.getInputStream().close();
	}
	
	/**
	 * Both separators are stripped because the client may send a path from either kind of system.
	 * For example, "C:\docs\a.txt" becomes "a.txt".
	 */
	private String parseFileName(String filename) {
		// strip any client-side directory part, keeping only the base name
		if (filename.indexOf('/') != -1)
			filename = filename.substring(filename.lastIndexOf('/') + 1);
		if (filename.indexOf('\\') != -1)
			filename = filename.substring(filename.lastIndexOf('\\') + 1);
		return filename;
	}

	private ServletFileUpload getFileUpload() {
		FileItemFactory factory = new DiskFileItemFactory();
		ServletFileUpload upload = new ServletFileUpload(factory);
		long maximumUploadableBytes = m_manager.getMaximumUploadableBytes();
		// An oversized file ends parseRequest with a FileUploadException, which uploadFile answers
		// with 400.
		if (maximumUploadableBytes > 0) 
			 upload.setFileSizeMax(maximumUploadableBytes);
		
		return upload;
	}
	
}
