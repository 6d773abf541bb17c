/*
 * Supplies the pages of the example's own actions through the DefaultPageFactory base.
 * getActionSupport answers from a fixed list of all seven actions. getPage builds a page on its
 * first request with createPage and caches it per action in m_pages, so later requests return the
 * same widget. Status and Overview get separate but identical clock pages.
 */
package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.context.AccordionPage;
import ca.syberia.gwt.client.context.ContextAction;
import ca.syberia.gwt.client.context.DefaultPageFactory;
import ca.syberia.gwt.client.context.Page;
import ca.syberia.gwt.client.model.UserPermission;
import ca.syberia.gwt.client.ui.Accordion;
import ca.syberia.gwt.client.ui.UtcClock;
import ca.syberia.gwt.client.ui.security.SecureAccordion;
import ca.syberia.gwt.client.universalConfig.ConfigurationAccordion;

import com.google.gwt.user.client.ui.Label;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of the example's actions for the top object; each page is made once, when first shown.
 */
class ExamplePageFactory extends DefaultPageFactory {

	private static final List<ContextAction> ACTIONS = Arrays.asList(ExampleEntryPoint.STATUS, ExampleEntryPoint.OVERVIEW,
			ExampleEntryPoint.CONFIGURATION, ExampleEntryPoint.HEALTH, ExampleEntryPoint.TABLES, ExampleEntryPoint.TIME,
			ExampleEntryPoint.MAINTENANCE);

	/**
	 * Holds one page per action, filled lazily. An action that createPage does not know stores
	 * null, so it is tried again on each call.
	 */
	private final Map<ContextAction, Page> m_pages = new HashMap<ContextAction, Page>();

	@Override
	public Support getActionSupport(ContextAction action) {
		return ACTIONS.contains(action) ? Support.SUPPORTED : Support.NOT_SUPPORTED;
	}

	@Override
	public Page getPage(ContextAction action) {
		Page page = m_pages.get(action);
		if (page == null) {
			page = createPage(action);
			m_pages.put(action, page);
		}
		return page;
	}

	private Page createPage(ContextAction action) {
		// Status and Overview each build their own clock page, because the cache is keyed by the
		// action.
		if (action.equals(ExampleEntryPoint.STATUS) || action.equals(ExampleEntryPoint.OVERVIEW)) {
			AccordionPage page = new AccordionPage();
			Accordion time = new Accordion("Time");
			time.setWidget(new UtcClock());
			page.addAccordion(time);
			return page;
		}
		if (action.equals(ExampleEntryPoint.CONFIGURATION)) {
			AccordionPage page = new AccordionPage();
			page.addAccordion(new ConfigurationAccordion());
			return page;
		}
		if (action.equals(ExampleEntryPoint.HEALTH)) {
			return new HealthPage();
		}
		if (action.equals(ExampleEntryPoint.TABLES)) {
			return new TablesPage();
		}
		if (action.equals(ExampleEntryPoint.TIME)) {
			return new TimePage();
		}
		if (action.equals(ExampleEntryPoint.MAINTENANCE)) {
			// Maintenance starts from the upload page and adds a System accordion, a
			// SecureAccordion tied to the CONFIGURE_SYSTEM permission.
			AccordionPage page = new UploadPage();
			SecureAccordion system = new SecureAccordion("System", UserPermission.CONFIGURE_SYSTEM);
			system.setWidget(new Label("Open to users who may configure the system."));
			page.addAccordion(system);
			return page;
		}
		// Reached only for an action outside the ones tested above.
		return null;
	}
}
