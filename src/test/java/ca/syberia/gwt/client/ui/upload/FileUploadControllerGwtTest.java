/*
 * Checks how the upload controller maps the server's result text to handler calls. Two one-click
 * controllers must post into different target frames, and a cancel must be reported only after the
 * server answers. createController registers a handler that records the name of each call in
 * m_told.
 */
package ca.syberia.gwt.client.ui.upload;

import com.google.gwt.dom.client.FormElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUploadControllerGwtTest extends GWTTestCase {

	private final List<String> m_told = new ArrayList<String>();

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	private FileUploadController createController() {
		// The width, the 100 and the true are passed as they stand.
		FileUploadController controller = FileUploadController.createLegacyUploadController("200px", 100, true);
		controller.addHandler(new FileUploadResultHandler() {
			public void uploadCompleted() {
				m_told.add("completed");
			}

			public void uploadCancelled() {
				m_told.add("cancelled");
			}

			public void uploadFailed() {
				m_told.add("failed");
			}
		});
		return controller;
	}

	public void testUploadedResultTellsCompleted() {
		// A result starting with UPLOADED: counts as completed.
		createController().uploadCompleted("UPLOADED:settings.txt saved.");
		assertEquals(Arrays.asList("completed"), m_told);
	}

	public void testFailedOrMissingResultTellsFailed() {
		FileUploadController controller = createController();
		controller.uploadCompleted("FAILED:File size exceeded the limitation of 2000 bytes.");
		// A FAILED: result and a null result each report failed once.
		controller.uploadCompleted(null);
		assertEquals(Arrays.asList("failed", "failed"), m_told);
	}

	public void testOneClickUploadsGetTheirAnswersInFramesOfTheirOwn() {
		Widget first = (Widget) FileUploadController.createOneClickUploadController().getView();
		Widget second = (Widget) FileUploadController.createOneClickUploadController().getView();
		RootPanel.get().add(first);
		RootPanel.get().add(second);
		// Each form targets a frame name of its own, so two answers cannot land in the same frame.
		assertFalse(target(first).equals(target(second)));
		RootPanel.get().remove(first);
		RootPanel.get().remove(second);
	}

	private static String target(Widget view) {
		return FormElement.as(view.getElement().getElementsByTagName("form").getItem(0)).getTarget();
	}

	public void testCancelTellsCancelledOnceTheServerAnswers() {
		createController().cancelUpload();
		// cancelUpload reports nothing straight away.
		assertTrue(m_told.isEmpty());
		delayTestFinish(10000);
		new Timer() {
			@Override
			public void run() {
				if (m_told.isEmpty()) {
					// The one-shot timer re-schedules itself every 100 ms until the handler is
					// called, within the ten seconds allowed.
					schedule(100);
					return;
				}
				assertEquals(Arrays.asList("cancelled"), m_told);
				finishTest();
			}
		}.schedule(100);
	}
}
