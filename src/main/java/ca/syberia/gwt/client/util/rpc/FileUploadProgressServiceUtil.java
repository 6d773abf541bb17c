/*
 * Lazily builds one shared async proxy for the upload-progress service and binds it to a fixed
 * path under the module's service base URL.
 */
package ca.syberia.gwt.client.util.rpc;

import ca.syberia.gwt.client.rpc.FileUploadProgressService;
import ca.syberia.gwt.client.rpc.FileUploadProgressServiceAsync;
import ca.syberia.gwt.client.util.ServiceUtilCore;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

public class FileUploadProgressServiceUtil {

    private static FileUploadProgressServiceAsync s_service;

    public static FileUploadProgressServiceAsync getInstance() {
        if (s_service == null) {
            s_service = GWT.create(FileUploadProgressService.class);
            ServiceDefTarget target = (ServiceDefTarget) s_service;
            // The entry point is set only when the proxy is first created; later calls return the
            // cached proxy without rebinding it.
            target.setServiceEntryPoint(ServiceUtilCore.getServiceBaseUrl() + "upload/progress");
        }
        return s_service;
    }
}
