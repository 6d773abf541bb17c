package ca.syberia.gwt.client.ui;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;

/**
 * A form with one file chooser and a Submit button. It posts multipart data to a servlet under the
 * module base URL and alerts any text the server sends back.
 */
public class SimpleFileUploader
   extends Composite
{

   protected final FormPanel m_containingForm = new FormPanel();
   protected final FileUpload m_fileSelector = new FileUpload();
   protected final com.google.gwt.user.client.ui.Button m_submitButton = new com.google.gwt.user.client.ui.Button();

   /**
    * Constructs the Widget to upload 1 file.
    * @param relativeServletPath relative address of servlet running receiver.
    */
   public SimpleFileUploader(String relativeServletPath)
   {
      // The module base URL ends with a slash, so "upload" becomes ".../module/upload". A leading
      // slash on the path would double it.
      m_containingForm.setAction(GWT.getModuleBaseURL()+relativeServletPath);
      // The style name allows us to rebrand the view without affecting request-processing code.
      m_containingForm.setStyleName("uploadForm");
      // Because we're going to add a FileUpload widget, we'll need to set the
      // form to use the POST method, and multipart MIME encoding.
      m_containingForm.setEncoding(FormPanel.ENCODING_MULTIPART);
      m_containingForm.setMethod(FormPanel.METHOD_POST);

      m_containingForm.addSubmitHandler(new FormPanel.SubmitHandler()
         {
            @Override
            public void onSubmit(FormPanel.SubmitEvent event)
            {
               // A blank or whitespace-only file name cancels the submission before any request is
               // sent.
               if (getFileUpload().getFilename().trim().length()==0)
               {
                  Window.alert("Please specify a file name to upload.");
                  event.cancel();
               }
            }
         }
      );

      m_containingForm.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler()
      {
         @Override
         public void onSubmitComplete(FormPanel.SubmitCompleteEvent event)
         {
            // Once the submitted has completed for the file-upload,
            // some results will be returned with nature determined at server-side.
            String result = event.getResults();
            // The results may be null or empty, and in that case nothing is shown.
            if (null != result && result.length()>0)
            {
               // Parsing the response as HTML and reading back its text drops any markup wrapped
               // around the server's message. Text that is only whitespace shows no alert.
               HTML html = new HTML(result);
               String plainTextResult = html.getText().trim();
               if (plainTextResult.length()>0)
               {
                  Window.alert(plainTextResult);
               }
            }
         }
      });

      HorizontalPanel horizontalPanel = new HorizontalPanel();
      // The form holds a single widget, so the panel carries both the chooser and the button.
      m_containingForm.setWidget(horizontalPanel);
      horizontalPanel.setSpacing(3);

      // Name the FileUpload widget so it can be retrieved server side --
      // just like as if we were in a real html form.
      m_fileSelector.setName("uploadFormElement");
      horizontalPanel.add(m_fileSelector);
      horizontalPanel.setCellVerticalAlignment(m_fileSelector,HasVerticalAlignment.ALIGN_MIDDLE);

      m_submitButton.setText("Submit");
      m_submitButton.addClickHandler(new ClickHandler()
      {
         @Override
         public void onClick(ClickEvent event)
         {
            // Submitting through the form fires the submit handler, so the empty-name check still
            // applies.
            m_containingForm.submit();
         }
      });
      horizontalPanel.add(m_submitButton);
      horizontalPanel.setCellVerticalAlignment(m_submitButton,HasVerticalAlignment.ALIGN_MIDDLE);

      // The widget is initialised last, once the form and its children are fully built.
      initWidget(m_containingForm);
   }

   /**
    * Returns the live form, so changes made through it affect this uploader.
    */
   public FormPanel getFormPanel()
   {
      return m_containingForm;
   }

   public FileUpload getFileUpload()
   {
      return m_fileSelector;
   }

   public com.google.gwt.user.client.ui.Button getSubmitButton()
   {
      return m_submitButton;
   }
}
