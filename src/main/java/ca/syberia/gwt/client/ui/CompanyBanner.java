/*
 * Shows the company logo image from Bundle.INSTANCE inside a SimplePanel, built once in the
 * constructor.
 */
package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.resources.Bundle;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Displays the company logo.
 */

public class CompanyBanner extends Composite {

	public CompanyBanner() {
		initWidget(createUi());
	}

	private Widget createUi() {
		SimplePanel panel = new SimplePanel();
		panel.add(new Image(Bundle.INSTANCE.getCompanyLogo()));
		return panel;
	}
}
