package ca.syberia.gwt.client.ui.upload;

/**
 * The controller drives the view only through these methods.
 */
public interface FileUploadView
{
    void showMessage(String message);

    /**
     * If the uploading in progress, the web control will be disabled to avoid user actions. So the web elements can be
     * in 2 modes: uploading, not uploading (uploading complete, failed or canceled by user).
     * 
     * @param uploading
     *            = true, the web elements will be in uploading mode; if false, in not uploading mode.
     */
    void updateWidgets(boolean uploading);

    /**
     * The controller will send RPC requests to server to fetch the upload progress and send the percentage to the view
     * via this method.
     * 
     * @param progress
     */
    void updateProgress(int progress);

    /**
     * Called from the controller constructor before the upload id exists, so store the reference
     * only.
     */
    void setController(FileUploadController fileUploadController);
}
