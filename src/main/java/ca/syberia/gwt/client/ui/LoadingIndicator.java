package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;

/**
 * A text that tells the user that something is loading; hidden until shown.
 */
public class LoadingIndicator extends Composite {

	public LoadingIndicator(String text) {
		initWidget(new Label(text));
		setStyleName("nmx-loading-indicator");
		// Called last so the indicator starts hidden; setVisible needs the element that initWidget
		// supplies.
		hide();
	}

	public void show() {
		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}
}
