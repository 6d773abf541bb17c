/*
 * Defines the RPC contract that returns the upload percentage for a named file.
 */
package ca.syberia.gwt.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;

public interface FileUploadProgressService extends RemoteService {
    public int getUploadedPercentage(String fileName) throws Exception;
}
