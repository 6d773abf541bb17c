/*
 * A multipart POST form view that sends the chosen file to the controller's upload URL and
 * switches its widgets between idle and uploading modes. Every handler calls through m_controller,
 * so setController must run before the user can press Upload. Pressing Upload sets the action and
 * submits. The submit handler either rejects an empty filename or tells the controller the upload
 * started. Submit-complete passes the response text to the controller, which decides between
 * success and failure.
 */
package ca.syberia.gwt.client.ui.upload;

import ca.syberia.gwt.client.ui.LoadingIndicator;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;

import net.mygwt.ui.client.event.BaseEvent;
import net.mygwt.ui.client.event.SelectionListener;
import net.mygwt.ui.client.widget.Button;

import org.gwtwidgets.client.ui.ProgressBar;

public class FileUploadPanel extends FormPanel implements FileUploadView
{
    final FileUpload m_upload;
    FileUploadController m_controller;
    private final Button m_uploadButton;
    private final LoadingIndicator m_loadingIndicator;
    private Button m_cancelButton;
    private ProgressBar m_uploadProgressBar;

    public FileUploadPanel(String uploadWidgetWidth, int progressBarWidth, boolean showCancelButton)
    {
        setSize("100%", "100%");
        setEncoding(FormPanel.ENCODING_MULTIPART);
        setMethod(FormPanel.METHOD_POST);

        // Create a panel to hold all of the form widgets.
        HorizontalPanel panel = new HorizontalPanel();
        panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        setWidget(panel);

        // Create a FileUpload widget.
        m_upload = new FileUpload();
        m_upload.setWidth(uploadWidgetWidth);
        // Field name under which the selected file is posted in the multipart body.
        m_upload.setName("uploadFormElement");
        panel.add(m_upload);

        // Add a 'submit' button.
        m_uploadButton = new Button("Upload");
        m_uploadButton.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetSelected(BaseEvent be)
            {
                // The action is set at click time because the controller, which owns the upload id
                // in the URL, is attached only after this constructor returns.
                setAction(m_controller.getUploadUrl());
                submit();
            }
        });

        panel.add(m_uploadButton);

        // With a width of 0 or less the bar stays null, and updateWidgets shows the loading
        // indicator instead.
        if (progressBarWidth > 0)
        {
            m_uploadProgressBar = new ProgressBar(progressBarWidth);
            m_uploadProgressBar.setBorderWidth(0);
            panel.add(m_uploadProgressBar);
            m_uploadProgressBar.setVisible(false);
        }

        if (showCancelButton)
        {
            m_cancelButton = new Button("Cancel");
            // Hidden until updateWidgets(true) puts the view into uploading mode.
            m_cancelButton.setVisible(false);
            panel.add(m_cancelButton);
            m_cancelButton.addSelectionListener(new SelectionListener()
            {
                @Override
                public void widgetSelected(BaseEvent be)
                {
                    m_controller.cancelUpload();
                }
            });
        }

        // Add an event handler to the form.
        addSubmitHandler(new FormPanel.SubmitHandler()
        {
            public void onSubmit(SubmitEvent event)
            {
                // This event is fired just before the form is submitted. We can take
                // this opportunity to perform validation.
                if (m_upload.getFilename().length() == 0)
                {
                    Window.alert("You must select a file!");
                    // Cancelling stops submission here, so the controller is never told an upload
                    // started and its progress polling stays suspended.
                    event.cancel();
                }
                else
                {
                    m_controller.uploading();
                }
            }
        });

        addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler()
        {
            public void onSubmitComplete(SubmitCompleteEvent event)
            {
                // The response body may be null; the controller treats null, or text starting with
                // the failed status, as a failure.
                m_controller.uploadCompleted(event.getResults());
            }
        });

        m_loadingIndicator = new LoadingIndicator("Uploading");
        panel.add(m_loadingIndicator);
    }

    public void setController(FileUploadController controller)
    {
        m_controller = controller;
    }

    public void showMessage(String message)
    {
        Window.alert(message);
    }

    public void updateWidgets(boolean uploading)
    {
        m_upload.setVisible(!uploading);
        m_uploadButton.setVisible(!uploading);
        // The cancel button and the progress bar are optional, so each is null-checked before use.
        if (m_cancelButton != null)
        {
            m_cancelButton.setVisible(uploading);
        }
        if (m_uploadProgressBar != null)
        {
            m_uploadProgressBar.setVisible(uploading);
            if (!uploading)
            {
                // Reset it
                m_uploadProgressBar.setProgress(0);
            }
        }
        else
        {
            // Show loading indicator
            if (uploading)
            {
                m_loadingIndicator.show();
            }
            else
            {
                m_loadingIndicator.hide();
            }
        }
    }

    public void updateProgress(int progress)
    {
        // Values of 0 or less are ignored, so a poll returning 0 after 40 leaves the bar at 40
        // instead of moving it back.
        if (progress > 0)
        {
            if (m_uploadProgressBar != null)
            {
                m_uploadProgressBar.setProgress(progress);
            }
        }
    }
}
