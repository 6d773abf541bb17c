package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Widget;

/**
 * An empty block element that takes up space, or carries a style such as an icon or a border.
 */
public class Spacer extends Widget {

	public Spacer() {
		setElement(DOM.createDiv());
	}

	public Spacer(String width, String height) {
		this();
		// Width and height are CSS lengths, e.g. "10px" and "1em".
		setSize(width, height);
	}
}
