/*
 * Answers client polls with an upload's progress as a whole percentage, giving 0 when no manager
 * is registered or the id is not currently marked as uploading.
 */
package ca.syberia.gwt.server.upload;

import ca.syberia.gwt.client.rpc.FileUploadProgressService;
import ca.syberia.gwt.server.rpc.NmxRemoteServiceServlet;

public class FileUploadProgressServiceImpl extends NmxRemoteServiceServlet implements FileUploadProgressService {

	@Override
	public int getUploadedPercentage(String uploadId) throws Exception {
		FileUploadManager manager = FileUploadManagerFactory.getManager();
		if (manager != null && manager.isUploading(uploadId))
			return manager.getUploadedPercentage(uploadId);
		return 0;
	}

}
