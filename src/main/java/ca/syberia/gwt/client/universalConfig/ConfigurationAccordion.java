/*
 * Builds a secured accordion section with three captioned parts for the system configuration.
 * View/Edit opens a UniversalConfigDialog, Download loads the "config" URL under the host page
 * base in the current window, and Upload posts a chosen file to that URL as a multipart form. Both
 * transfers need the instrument id, which the constructor requests from the server asynchronously
 * and stores in m_instrumentIdBean. View/Edit and upload submission are gated by isAllowed, which
 * requires a logged-in user, and the text of the upload reply picks the severity of the message
 * dialog shown.
 */
package ca.syberia.gwt.client.universalConfig;

import ca.syberia.gwt.client.model.InstrumentIdBean;
import ca.syberia.gwt.client.model.UserPermission;
import ca.syberia.gwt.client.ui.StyleHelper;
import ca.syberia.gwt.client.ui.UserMessageDialog;
import ca.syberia.gwt.client.ui.security.ApolloSecurityManager;
import ca.syberia.gwt.client.ui.security.SecureAccordion;
import ca.syberia.gwt.client.util.rpc.ApplicationServiceUtil;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import net.mygwt.ui.client.event.BaseEvent;
import net.mygwt.ui.client.event.SelectionListener;
import net.mygwt.ui.client.widget.Button;

public class ConfigurationAccordion extends SecureAccordion
{
    private static final String UPLOAD = "Upload";
    private static final String DOWNLOAD = "Download";
    private static final String CONFIGURATION = "Configuration";
    private static final String VIEW_EDIT = "View/Edit";

    private static final String PARAMETER_DOWNLOAD = "Download";
    private static final String PARAMTER_INSTRUMENTID = "instrumentId";

    /**
     * Hidden form field named instrumentId, filled just before each submit so that the upload
     * carries the current instrument id.
     */
    final Hidden m_instrumentIdField;

    /**
     * Null until the asynchronous getInstrumentId call succeeds; both the download and the upload
     * read it.
     */
    InstrumentIdBean m_instrumentIdBean;

    public ConfigurationAccordion()
    {
        super(CONFIGURATION, UserPermission.CONFIGURE_SYSTEM);

        // The initial request and every retry from hasInstrumentId share this callback. A failure
        // is only logged, which leaves the bean null so that the next button press retries.
        final AsyncCallback<InstrumentIdBean> instrumentIdCallback = new AsyncCallback<InstrumentIdBean>()
        {
            @Override
            public void onFailure(Throwable caught)
            {
                GWT.log(caught.toString());
            }

            @Override
            public void onSuccess(InstrumentIdBean instrumentId)
            {
                m_instrumentIdBean = instrumentId;
            }
        };

        ApplicationServiceUtil.service().getInstrumentId(instrumentIdCallback);

        final VerticalPanel panel = new VerticalPanel();
        panel.setStyleName(StyleHelper.CSS.configurationAccordion());
        setWidget(panel);

        final CaptionPanel viewCaption = new CaptionPanel(VIEW_EDIT);
        VerticalPanel viewPanel = new VerticalPanel();
        viewCaption.add(viewPanel);
        panel.add(viewCaption);
        viewPanel.add(new Label("View or edit the configuration settings."));
        Button editButton = new Button(VIEW_EDIT);
        viewPanel.add(editButton);
        editButton.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetSelected(BaseEvent be)
            {
                // Opens the editor only for a logged-in user; otherwise isAllowed has already
                // shown an error.
                if (isAllowed())
                {
                    UniversalConfigDialog dialog = new UniversalConfigDialog();
                    dialog.open();
                }
            }

        });

        final CaptionPanel downloadCaption = new CaptionPanel(DOWNLOAD);
        VerticalPanel downloadPanel = new VerticalPanel();
        downloadCaption.add(downloadPanel);
        panel.add(downloadCaption);
        downloadPanel.add(new Label("Download the current configuration."));
        Button downloadButton = new Button(DOWNLOAD);
        downloadPanel.add(downloadButton);
        downloadButton.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetSelected(BaseEvent be)
            {
                // Without an id yet, the user is warned, a new request goes out, and nothing is
                // downloaded.
                if (!hasInstrumentId(instrumentIdCallback))
                {
                    return;
                }
                // For id 42 this yields "?Download=1&instrumentId=42".
                String queryString = "?" + PARAMETER_DOWNLOAD + "=1&" + PARAMTER_INSTRUMENTID + "=" + m_instrumentIdBean.getInstrumentId();

                // Target "_self" loads the URL in the current window rather than in a new one.
                Window.open(GWT.getHostPageBaseURL() + "config" + queryString, "_self", "");
            }

        });

        final CaptionPanel uploadCaption = new CaptionPanel(UPLOAD);
        VerticalPanel uploadPanel = new VerticalPanel();
        uploadCaption.add(uploadPanel);
        panel.add(uploadCaption);
        uploadPanel.add(new Label("Upload a new configuration to replace existing settings."));

        final FormPanel form = new FormPanel();
        form.setAction(GWT.getHostPageBaseURL() + "config");

        // set form to use the POST method, and multipart MIME encoding.
        form.setEncoding(FormPanel.ENCODING_MULTIPART);
        form.setMethod(FormPanel.METHOD_POST);

        final VerticalPanel formLayout = new VerticalPanel();
        form.setWidget(formLayout);

        uploadPanel.add(form);
        final FileUpload upload = new FileUpload();
        // The multipart request carries the chosen file under the part name "file".
        upload.setName("file");
        upload.setStyleName(StyleHelper.CSS.fileUpload());
        formLayout.add(upload);
        Button uploadButton = new Button(UPLOAD);
        formLayout.add(uploadButton);
        uploadButton.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetSelected(BaseEvent be)
            {
                // A null or empty file name means nothing was chosen, so the user is alerted and
                // nothing is sent.
                if (upload.getFilename() == null || upload.getFilename().isEmpty())
                {
                    Window.alert("You must select a file to upload");
                }
                else if (hasInstrumentId(instrumentIdCallback))
                {
                    // The hidden field must be set before submit, since the form sends the values
                    // present at submission time.
                    m_instrumentIdField.setValue(m_instrumentIdBean.getInstrumentId());
                    form.submit();
                }
            }
        });

        form.addSubmitHandler(new FormPanel.SubmitHandler()
        {
            @Override
            public void onSubmit(FormPanel.SubmitEvent event)
            {
                // Runs on form.submit(); cancelling here stops the POST when no user is logged in.
                if (!isAllowed())
                {
                    event.cancel();
                }
            }
        });

        form.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler()
        {

            @Override
            public void onSubmitComplete(FormPanel.SubmitCompleteEvent event)
            {
                UserMessageDialog.MessageType messageType = UserMessageDialog.MessageType.INFO;
                // WARNING is tested first, so a reply containing both WARNING and ERROR is shown
                // as a warning, and a reply with neither is shown as info.
                if (event.getResults().contains("WARNING"))
                {
                    messageType = UserMessageDialog.MessageType.WARNING;
                }
                else if (event.getResults().contains("ERROR"))
                {
                    messageType = UserMessageDialog.MessageType.ERROR;
                }
                UserMessageDialog.getInstance().showDialog(CONFIGURATION, event.getResults(), messageType);
            }

        });
        // Assigned last in the constructor; the upload listener reads it only when clicked, after
        // construction. Because it is added after the button, it is the last field in the form.
        m_instrumentIdField = new Hidden(PARAMTER_INSTRUMENTID);
        formLayout.add(m_instrumentIdField);
    }

    /**
     * @return true if the instrument id has come from the server; otherwise tells the user and asks the server again
     */
    boolean hasInstrumentId(AsyncCallback<InstrumentIdBean> instrumentIdCallback)
    {
        // The retry reuses the caller's callback, so a success stores the bean for the next click,
        // but this call still returns false at once.
        if (m_instrumentIdBean == null)
        {
            UserMessageDialog.getInstance().showDialog(CONFIGURATION, "The instrument id has not come from the server yet. Please try again.", UserMessageDialog.MessageType.WARNING);
            ApplicationServiceUtil.service().getInstrumentId(instrumentIdCallback);
            return false;
        }

        return true;
    }

    protected boolean isAllowed()
    {
        // Shows an error dialog and refuses when no user is logged in; this gates both View/Edit
        // and the upload submit.
        if (!ApolloSecurityManager.getInstance().isUserLogged())
        {
            UserMessageDialog.getInstance().showDialog(CONFIGURATION, "You must log on to change configuration", UserMessageDialog.MessageType.ERROR);
            return false;
        }

        return true;
    }
}
