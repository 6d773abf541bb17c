/*
 * Lays out a one-row, two-cell table with the given logo widget aligned left and a CompanyBanner
 * aligned right.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Widget;

/**
 * Displays a banner consisting of the specified logo and the company logo.
 */

public class BrandBanner extends Composite {

	public BrandBanner(Widget brandLogo) {
		initWidget(createUi(brandLogo));
	}

	/**
	 * The caller's widget goes into cell (0, 0) as given, and each BrandBanner creates its own
	 * company banner.
	 */
	private Widget createUi(Widget brandLogo) {
		FlexTable table = new FlexTable();
		table.setWidget(0, 0, brandLogo);
		table.getCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_LEFT);
		table.setWidget(0, 1, new CompanyBanner());
		table.getCellFormatter().setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_RIGHT);
		return table;
	}

}
