package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.ApplicationEntryPoint;
import ca.syberia.gwt.client.context.ContextAction;
import ca.syberia.gwt.client.context.PageFactory;
import ca.syberia.gwt.client.ui.CompanyBanner;
import ca.syberia.gwt.client.ui.UtcClock;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The example application: shows the library's widgets and starts its services.
 */
public class ExampleEntryPoint extends ApplicationEntryPoint {

	@Override
	protected void init() {
	}

	@Override
	protected List<ContextAction> createContextActions() {
		return new ArrayList<ContextAction>();
	}

	@Override
	protected List<PageFactory> createPageFactories() {
		return new ArrayList<PageFactory>();
	}

	@Override
	protected Widget createUi() {
		HorizontalPanel header = new HorizontalPanel();
		header.setSpacing(8);
		header.add(new CompanyBanner());
		header.add(new UtcClock());
		return header;
	}
}
