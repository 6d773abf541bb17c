/*
 * Builds a page with three ways to upload a file. Two are FileUploadController views, each
 * followed by a status label; the third is a plain SimpleFileUploader that posts to the upload
 * path with its own upload id. createAccordion wires a controller's completed, cancelled and
 * failed callbacks to the label under its view.
 */
package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.context.AccordionPage;
import ca.syberia.gwt.client.ui.Accordion;
import ca.syberia.gwt.client.ui.SimpleFileUploader;
import ca.syberia.gwt.client.ui.upload.FileUploadController;
import ca.syberia.gwt.client.ui.upload.FileUploadResultHandler;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A page that uploads a file into the server's upload folder: with a progress bar and Cancel, with one click, or
 * with a plain form.
 */
class UploadPage extends AccordionPage {

	UploadPage() {
		addAccordion(createAccordion("Upload with progress",
				FileUploadController.createLegacyUploadController("300px", 200, true)));
		addAccordion(createAccordion("One-click upload", FileUploadController.createOneClickUploadController()));
		Accordion simple = new Accordion("Simple upload");
		// The upload id is passed as a query parameter on the relative upload path, here with the
		// value simple.
		simple.setWidget(new SimpleFileUploader("upload?" + FileUploadController.UPLOAD_ID + "=simple"));
		addAccordion(simple);
	}

	private Accordion createAccordion(String name, FileUploadController controller) {
		// Final so the anonymous handler can write to it; each callback replaces the previous
		// message.
		final Label status = new Label();
		controller.addHandler(new FileUploadResultHandler() {
			public void uploadCompleted() {
				status.setText("Upload completed.");
			}

			public void uploadCancelled() {
				status.setText("Upload cancelled.");
			}

			public void uploadFailed() {
				status.setText("Upload failed.");
			}
		});
		VerticalPanel panel = new VerticalPanel();
		// The view returned by getView is cast to Widget before it is added.
		panel.add((Widget) controller.getView());
		panel.add(status);
		Accordion accordion = new Accordion(name);
		accordion.setWidget(panel);
		return accordion;
	}
}
