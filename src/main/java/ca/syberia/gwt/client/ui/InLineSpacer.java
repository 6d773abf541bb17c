package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Widget;

/**
 * An empty inline element that takes up space, or carries a style such as an icon.
 */
public class InLineSpacer extends Widget {

	public InLineSpacer() {
		// A span, so it flows inline with text; Spacer is the block form.
		setElement(DOM.createSpan());
	}

	public void setText(String text) {
		// Set as plain text, so markup in it is shown rather than parsed.
		getElement().setInnerText(text);
	}
}
