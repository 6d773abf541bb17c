package ca.syberia.gwt.client.ui.upload;

import ca.syberia.gwt.client.ui.Button;
import ca.syberia.gwt.client.ui.LoadingIndicator;
import ca.syberia.gwt.client.ui.UserMessageDialog;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;

public class OneClickUpload extends Composite implements FileUploadView
{
    private final OneClickUploadButton m_uploadButton;
    private final LoadingIndicator m_loadingIndicator;
    private FileUploadController m_controller;

    public OneClickUpload()
    {
        m_uploadButton = new OneClickUploadButton("Upload");
        m_loadingIndicator = new LoadingIndicator("Uploading");
        HorizontalPanel panel = new HorizontalPanel();
        panel.add(m_uploadButton);
        panel.add(m_loadingIndicator);
        initWidget(panel);
        // Move events are left out here; they are sunk only while the mouse is over the widget.
        sinkEvents(Event.ONMOUSEDOWN | Event.ONMOUSEUP | Event.ONMOUSEOVER | Event.ONMOUSEOUT);
        // Starts idle: the button is shown and the indicator hidden.
        updateWidgets(false);
    }

    public void setController(FileUploadController controller)
    {
        m_controller = controller;
    }

    public void showMessage(String message)
    {
        UserMessageDialog.getInstance().showDialog("File upload", message, UserMessageDialog.MessageType.ERROR);
    }

    /**
     * Progress poll results are dropped by this view.
     */
    public void updateProgress(int progress)
    {
        // This view has no progress display.
    }

    public void updateWidgets(boolean uploading)
    {
        m_uploadButton.setVisible(!uploading);
        if (uploading)
        {
            m_loadingIndicator.show();
        }
        else
        {
            m_loadingIndicator.hide();
        }
    }

    /**
     * Tracks the mouse over the oneclick button and updates the button's focus state accordingly. Mouse moves are
     * only listened to while the mouse is over the widget.
     */
    @Override
    public void onBrowserEvent(Event event)
    {
        switch (DOM.eventGetType(event))
        {
            case Event.ONMOUSEDOWN:
                // Other mouse buttons leave the focus state unchanged.
                if (DOM.eventGetButton(event) == Event.BUTTON_LEFT)
                {
                    if (inButtonRange(event))
                    {
                        oneClickButtonDown();
                    }
                    else
                    {
                        oneClickButtonFocus(false);
                    }
                }
                else
                {
                    return;
                }
                break;
            case Event.ONMOUSEUP:
                if (DOM.eventGetButton(event) == Event.BUTTON_LEFT)
                {
                    if (inButtonRange(event))
                    {
                        oneClickButtonUp();
                    }
                    else
                    {
                        oneClickButtonFocus(false);
                    }
                }
                else
                {
                    return;
                }
                break;
            case Event.ONMOUSEOVER:
                if (inButtonRange(event))
                {
                    oneClickButtonFocus(true);
                }
                else
                {
                    oneClickButtonFocus(false);
                }
                // Move tracking runs only between over and out, which keeps move events from being
                // handled all the time.
                sinkEvents(Event.ONMOUSEMOVE);
                break;
            case Event.ONMOUSEOUT:
                oneClickButtonFocus(false);
                unsinkEvents(Event.ONMOUSEMOVE);
                break;
            case Event.ONMOUSEMOVE:
                if (inButtonRange(event))
                {
                    oneClickButtonFocus(true);
                }
                else
                {
                    oneClickButtonFocus(false);
                }
                break;
            default:
                return;
        }
    }

    private void oneClickButtonFocus(boolean focused)
    {
        m_uploadButton.setFocus(focused);
    }

    private void oneClickButtonUp()
    {
        return;
    }

    private void oneClickButtonDown()
    {
        return;
    }

    /**
     * Checks to see if the event occurred in the range of the oneclick button
     * 
     * @param event
     * @return true if the event position lies inside the button.
     */
    private boolean inButtonRange(Event event)
    {
        // Client coordinates plus scroll give page coordinates, comparable to the absolute button
        // position. For example, clientX 40 with scrollLeft 100 gives 140.
        int eventX = DOM.eventGetClientX(event) + Window.getScrollLeft();
        int eventY = DOM.eventGetClientY(event) + Window.getScrollTop();

        int buttonX = DOM.getAbsoluteLeft(m_uploadButton.getElement());
        int buttonY = DOM.getAbsoluteTop(m_uploadButton.getElement());

        int offsetWidth = DOM.getElementPropertyInt(m_uploadButton.getElement(), "offsetWidth");
        int offsetHeight = DOM.getElementPropertyInt(m_uploadButton.getElement(), "offsetHeight");

        int bottomY = buttonY + offsetHeight;
        int rightX = buttonX + offsetWidth;

        // The comparisons are strict, so a point exactly on the button's edge counts as outside.
        if (eventX > buttonX && eventX < rightX && eventY > buttonY && eventY < bottomY)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * callback from JSNI method, used by JSNI method createUploadForm
     */
    @SuppressWarnings("unused")
    void uploading()
    {
        // Callbacks that arrive before a controller is set are ignored.
        if (m_controller != null)
        {
            m_controller.uploading();
        }
    }

    /**
     * callback from JSNI method, used by JSNI method createUploadForm
     * 
     * @param result
     */
    @SuppressWarnings("unused")
    void uploadCompleted(String result)
    {
        if (m_controller != null)
        {
            m_controller.uploadCompleted(result);
        }
    }

    /**
     * Called by the onload event of the m_uploadButton after the HTML is loaded
     */
    void wrapElement()
    {
        // The form is built on first attach, after the factory has set the controller, because the
        // URL needs it. The hidden frame's name includes this widget's hash code, so several
        // widgets each get their own response frame. The submitted flag keeps the frame's own
        // initial load from being read as an upload result. Resetting the form clears the file
        // input, so choosing the same file again still fires onchange.
        createUploadForm(this, m_uploadButton.getElement(), m_controller.getUploadUrl());
    }

    /**
     * Create an invisible upload form element and attach to the nm upload button. When a file is chosen through the
     * button, the form will be submitted.
     * 
     * @param g
     *            - the oneClickUpload object
     * @param btn
     *            - the Button element object
     * @param url
     *            - the upload URL the form posts to
     */
    private static native void createUploadForm(OneClickUpload g, Element btn, String url) /*-{
		var form = $doc.createElement("FORM");
		form.method = "post";
		form.action = url;
		form.encoding = "multipart/form-data";
		form.enctype = "multipart/form-data";

		form.style.position = "absolute";
		form.style.width = "100px";
		form.style.height = "0px";

		// the server response is loaded into a hidden frame of this widget's own
		var frame = $doc.createElement("IFRAME");
		frame.name = "oneClickUploadFrame" + g.@java.lang.Object::hashCode()();
		frame.style.display = "none";
		form.target = frame.name;

		// hidden file upload field laid over the button
		var oneClickElement = $doc.createElement("INPUT");
		oneClickElement.type = "file";
		oneClickElement.name = "file";
		oneClickElement.style.width = "80px";
		oneClickElement.style.fontSize = "0px";
		oneClickElement.style.overflow = "hidden";

		form.appendChild(oneClickElement);
		btn.appendChild(form);
		$doc.body.appendChild(frame);

		var submitted = false;

		// this event is called after the upload file selected
		oneClickElement.onchange = function() {
			if (oneClickElement.value.length > 0) {
				submitted = true;
				g.@ca.syberia.gwt.client.ui.upload.OneClickUpload::uploading()();
				form.submit();
			}
		};

		// hands the server response back to the widget once the upload finished
		frame.onload = function() {
			if (!submitted) {
				return;
			}
			submitted = false;
			var body = frame.contentWindow.document.body;
			g.@ca.syberia.gwt.client.ui.upload.OneClickUpload::uploadCompleted(Ljava/lang/String;)(body ? body.innerHTML : null);
			form.reset();
		};
	}-*/;

    /**
     * This the inner class that represents the oneClick button. In order to properly control the way the upload works,
     * the Button element needs to be wrapped, and so an onLoad() method must be overwritten.
     */
    private class OneClickUploadButton extends Button
    {
        private boolean m_formAttached;

        OneClickUploadButton(String label)
        {
            super(label);
            DOM.setElementAttribute(getElement(), "id", "upload");
        }

        /**
         * Wraps the button element in the upload form the first time the button is attached.
         */
        protected void onLoad()
        {
            // onLoad runs on every attach, and the flag keeps a re-attached button from getting a
            // second form.
            if (!m_formAttached)
            {
                // Attach the form
                m_formAttached = true;
                wrapElement();
            }
        }
    }

}
