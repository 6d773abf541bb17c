/*
 * Checks two dialogs in a browser test module. The first test polls the about dialog until its
 * label no longer shows its placeholder text. The second uses an anonymous OK/Cancel dialog that
 * counts handler calls in the shared fields m_ok and m_cancel, so its assertions depend on the
 * exact order of clicks.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import net.mygwt.ui.client.widget.Dialog;

public class DialogGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	public void testAboutDialogShowsProductInformationFromTheServer() {
		final AboutDialog dialog = new AboutDialog();
		dialog.open();
		// The server answer arrives asynchronously, so the test stays open for up to ten seconds
		// while the timer below polls.
		delayTestFinish(10000);
		new Timer() {
			@Override
			public void run() {
				// "Version" is taken as the text shown before the answer arrives; returning leaves
				// the repeating timer polling every 100 ms.
				if ("Version".equals(dialog.m_productInfoLabel.getText())) {
					return;
				}
				// Cancelling first stops further runs even if an assertion below throws.
				cancel();
				assertEquals("Apollo Server 1.0.0", dialog.m_productInfoLabel.getText());
				assertEquals("Copyright (c) Syberia", dialog.m_copyrightLabel.getText());
				dialog.close();
				finishTest();
			}
		}.scheduleRepeating(100);
	}

	private int m_ok;
	private int m_cancel;

	public void testOkCancelDialogCallsTheHandlerOfEachButton() {
		AbstractOkCancelDialog dialog = new AbstractOkCancelDialog("Question") {
			@Override
			protected Widget createWidget() {
				return new Label("Go on?");
			}

			@Override
			protected void okButtonSelected() {
				m_ok++;
			}

			@Override
			protected void cancelButtonSelected() {
				m_cancel++;
			}
		};
		dialog.showDialog();
		dialog.getButtonById(Dialog.OK).click();
		assertEquals(1, m_ok);
		assertEquals(0, m_cancel);
		dialog.getButtonById(Dialog.CANCEL).click();
		assertEquals(1, m_cancel);

		// closing after OK is not a cancel; closing by the caption's button is
		dialog.getButtonById(Dialog.OK).click();
		dialog.close();
		assertEquals(0 + 1, m_cancel);
		dialog.showDialog();
		// The caption's close button counts as a cancel, bringing m_cancel to 2, while m_ok stays
		// at 2 from the two OK clicks.
		dialog.getButtonById(Dialog.CLOSE).click();
		assertFalse(dialog.isVisible());
		assertEquals(2, m_cancel);
		assertEquals(2, m_ok);
	}
}
