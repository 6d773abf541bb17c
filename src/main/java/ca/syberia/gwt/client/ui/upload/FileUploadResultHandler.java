package ca.syberia.gwt.client.ui.upload;

/**
 * Interface for handling the events of upload, cancel uploading and etc.
 */
public interface FileUploadResultHandler
{
    /**
     * Called after the view is reset and progress polling suspended.
     */
    void uploadCompleted();

    void uploadCancelled();

    void uploadFailed();
}
