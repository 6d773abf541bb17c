package ca.syberia.gwt.client.ui.upload;

import ca.syberia.gwt.client.model.FileUploadResultStatus;
import ca.syberia.gwt.client.rpc.FileUploadProgressServiceAsync;
import ca.syberia.gwt.client.util.AsyncHandler;
import ca.syberia.gwt.client.util.rpc.FileUploadProgressServiceUtil;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandBuilder;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandPool;
import ca.syberia.gwt.client.util.rpc.command.RpcServiceInvocation;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collection;
import java.util.HashSet;

/**
 * MVC controller for file upload.
 */
public class FileUploadController
{
    public static final String UPLOAD_ID = "uploadId";
    private static final int RPC_INTERVAL = 1000;
    private static final String UPLOAD = "upload";
    final FileUploadView m_view;
    final String m_uploadId;
    private final RpcCommandPool m_rpcPool;
    /**
     * A HashSet ignores a second add of the same handler, so addHandler then returns false; the
     * order handlers are notified in is not defined.
     */
    private final Collection<FileUploadResultHandler> m_handlers = new HashSet<FileUploadResultHandler>();

    /**
     * setController runs before m_uploadId is assigned, so a view must only store the reference
     * there and ask for the upload URL later.
     */
    private FileUploadController(FileUploadView view)
    {
        m_view = view;
        m_view.setController(this);
        m_uploadId = getUniqueUploadId();
        m_rpcPool = new RpcCommandPool();
        addRpcToPool();
    }

    /**
     * Create the controller with the default legacy view (HTML form).
     * 
     * @param uploadWidgetWidth
     *            the width of the upload input widget.
     * @param progressBarWidth
     *            the width of the progress bar. If 0 or less, there won't be a progress bar in the view.
     * @return the controller.
     */
    public static FileUploadController createLegacyUploadController(String uploadWidgetWidth, int progressBarWidth,
            boolean showCancelButton)
    {
        FileUploadView view = new FileUploadPanel(uploadWidgetWidth, progressBarWidth, showCancelButton);
        return new FileUploadController(view);
    }

    /**
     * Create the controller with the One Click view
     * 
     * @return the controller
     */
    public static FileUploadController createOneClickUploadController()
    {
        FileUploadView view = new OneClickUpload();
        return new FileUploadController(view);
    }

    private void addRpcToPool()
    {
        // Builds the periodic progress poll; uploading() resumes it and every terminal state
        // suspends it again.
        final FileUploadProgressServiceAsync progressService = FileUploadProgressServiceUtil.getInstance();
        RpcCommandBuilder<Integer> builder = new RpcCommandBuilder<Integer>();
        builder.setPeriod(RPC_INTERVAL);
        builder.setAsyncHandler(new AsyncHandler<Integer>()
        {
            public void handleFailure(Throwable caught)
            {
                // A failed poll is only logged and the view keeps its last progress value.
                GWT.log("Cannot update file uploading progress. ", caught);
            }

            public void handleSuccess(Integer result)
            {
                m_view.updateProgress(result);
            }
        });
        m_rpcPool.addRpcCommand(builder.createRpcCommand(new RpcServiceInvocation<Integer>()
        {
            public void invoke(AsyncCallback<Integer> callback)
            {
                // The same id goes into the upload URL, which lets the server match this poll to
                // the upload in progress.
                progressService.getUploadedPercentage(m_uploadId, callback);
            }
        }));
    }

    /**
     * The view is ready and it can call this method to get the upload URL.
     * 
     * @return the upload URL for this upload.
     */
    public String getUploadUrl()
    {
        // For example, the module base URL followed by "upload?uploadId=57890123".
        return GWT.getModuleBaseURL() + UPLOAD + "?" + UPLOAD_ID + "=" + m_uploadId;
    }

    /**
     * The view calls this method to ask the controller to cancel the upload. The controller will send a cancel request
     * to server side. If the cancel action succeeded, then {@link FileUploadResultHandler#uploadCancelled()} will be
     * called, otherwise a message will be pop up for the user.
     */
    public void cancelUpload()
    {
        // The cancel goes to the same upload URL with cancelUpload=yes added, as a POST with no
        // body.
        RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, GWT.getModuleBaseURL() + UPLOAD + "?"
                + UPLOAD_ID + "=" + m_uploadId + "&cancelUpload=yes");
        try
        {
            builder.sendRequest(null, new RequestCallback()
            {
                public void onError(Request request, Throwable exception)
                {
                    m_view.showMessage("Failed to cancel uploading. " + exception.getMessage());
                }

                public void onResponseReceived(Request request, Response response)
                {
                    // Any HTTP response counts as a successful cancel, whatever its status; only
                    // transport errors reach onError.
                    uploadCancelled();
                }
            });
        }
        catch (RequestException e)
        {
            m_view.showMessage("Failed to send cancel request. Please try again.");
        }
    }

    /**
     * When the upload button is pressed, view should inform controller of this event.
     */
    public void uploading()
    {
        m_rpcPool.resumeAllRpc();
        m_view.updateWidgets(true);
    }

    void uploadCancelled()
    {
        // Each terminal state resets the widgets, stops polling and then notifies handlers, so
        // handlers see the view already idle.
        m_view.updateWidgets(false);
        m_rpcPool.suspendAllRpc();
        for (FileUploadResultHandler handler : m_handlers)
        {
            handler.uploadCancelled();
        }
    }

    private void uploaded()
    {
        m_view.updateWidgets(false);
        m_rpcPool.suspendAllRpc();
        for (FileUploadResultHandler handler : m_handlers)
        {
            handler.uploadCompleted();
        }
    }

    private void uploadFailed(String message)
    {
        m_view.showMessage("Upload Failed. " + message);
        m_view.updateWidgets(false);
        m_rpcPool.suspendAllRpc();
        for (FileUploadResultHandler handler : m_handlers)
        {
            handler.uploadFailed();
        }
    }

    public void uploadCompleted(String result)
    {
        // A null result, or one starting with the FAILED status text, is a failure, and the whole
        // result becomes the message; null shows as "Upload Failed. null".
        String key = FileUploadResultStatus.FAILED.toString();
        if (result == null || result.startsWith(key))
        {
            uploadFailed(result);
        }
        else
        {
            uploaded();
        }
    }

    public FileUploadView getView()
    {
        return m_view;
    }

    public boolean addHandler(FileUploadResultHandler handler)
    {
        return m_handlers.add(handler);
    }

    public boolean removeHandler(FileUploadResultHandler handler)
    {
        return m_handlers.remove(handler);
    }

    private static String getUniqueUploadId()
    {
        // For example, with a clock of 1234567890123 ms this gives -1234557890123, and the last 8
        // chars are "57890123". The value repeats every 10^8 ms.
        long id = 10000000L - System.currentTimeMillis();
        String uniqueId = "" + id;
        // Take only the last 8 char
        uniqueId = uniqueId.substring(uniqueId.length() - 8, uniqueId.length());
        return uniqueId;
    }
}
