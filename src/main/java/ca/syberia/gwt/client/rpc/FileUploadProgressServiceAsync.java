/*
 * Async form of the upload-percentage query; the int result arrives boxed as Integer.
 */
package ca.syberia.gwt.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface FileUploadProgressServiceAsync {

    void getUploadedPercentage(String fileName, AsyncCallback<Integer> callback);

}
