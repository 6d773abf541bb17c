package ca.syberia.gwt.example.server;

import ca.syberia.gwt.server.upload.AbstractFileUploadServlet;
import ca.syberia.gwt.server.upload.FileUploadManagerFactory;

import java.io.File;

/**
 * The example's upload servlet. Its init-params set the upload folder ("uploadDirectory", relative to the working
 * folder unless absolute), the size limit in bytes ("maxUploadBytes") and the number of concurrent uploads
 * ("maxConcurrentUploads").
 */
public class ExampleFileUploadServlet extends AbstractFileUploadServlet {

	@Override
	protected void createUploadManager() {
		// All three init-params are required. A missing one makes new File or the parse throw, and
		// no manager is set.
		File directory = new File(getInitParameter("uploadDirectory"));
		long maxBytes = Long.parseLong(getInitParameter("maxUploadBytes"));
		int maxConcurrent = Integer.parseInt(getInitParameter("maxConcurrentUploads"));
		// The upload folder is created here, when the manager is built.
		FileUploadManagerFactory.setManager(new ExampleFileUploadManager(directory, maxBytes, maxConcurrent));
	}
}
