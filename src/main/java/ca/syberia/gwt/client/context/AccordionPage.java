package ca.syberia.gwt.client.context;

import ca.syberia.gwt.client.ui.Accordion;
import ca.syberia.gwt.client.ui.AccordionView;
import ca.syberia.gwt.client.ui.security.LogOnDialog;

/**
 * A {@link Page} that displays multiple {@link Accordion accordions}. 
 * 
 */
public class AccordionPage extends Page {
		
	private final AccordionView m_view;

	public AccordionPage() {
		m_view = new AccordionView();
		// The view is wrapped as this page's widget, so it is attached whenever the page is.
		initWidget(m_view);
	}

	/**
	 * Adds an accordion to the view. It will take up the full width
	 * of the view.
	 */
	public void addAccordion(Accordion accordion) {
		accordion.setWidth("100%");
		m_view.addAccordion(accordion);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// This is checked on every attach, so the log-on dialog opens each time the page is shown
		// while the view still needs a log-on.
		if (m_view.isNeedsLogOn()) {
			LogOnDialog.getInstance().open();
		}
	}

}
