/*
 * Builds the example application on the ApplicationEntryPoint base, supplying the tree of context
 * actions, the page factories and the widget layout, then opening the default page. The static
 * actions are shared with ExampleNetwork and ExamplePageFactory, which check them against their
 * lists of supported actions. m_contextView is assigned only in createUi, so createUi must have
 * run before onModuleLoad reaches selectDefault.
 */
package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.ApplicationEntryPoint;
import ca.syberia.gwt.client.context.ContextAction;
import ca.syberia.gwt.client.context.ContextView;
import ca.syberia.gwt.client.context.PageFactory;
import ca.syberia.gwt.client.ui.AboutDialog;
import ca.syberia.gwt.client.ui.CompanyBanner;
import ca.syberia.gwt.client.ui.ServerSynchronizedUtcClock;
import ca.syberia.gwt.client.ui.StyleHelper;
import ca.syberia.gwt.client.ui.instrument.MyInstrumentIdLabel;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The example application: shows the library's widgets and starts its services.
 */
public class ExampleEntryPoint extends ApplicationEntryPoint {

	/**
	 * Top-level actions have a null parent, an icon style and a lowercase name. The four status
	 * actions below take STATUS as their parent and have only a caption.
	 */
	static final ContextAction STATUS = new ContextAction(null, "Status", StyleHelper.CSS.iconHealth(), "status");
	static final ContextAction CONFIGURATION = new ContextAction(null, "Configuration", StyleHelper.CSS.iconConfiguration(), "configuration");
	static final ContextAction MAINTENANCE = new ContextAction(null, "Maintenance", StyleHelper.CSS.iconMaintenance(), "maintenance");
	static final ContextAction OVERVIEW = new ContextAction(STATUS, "Overview");
	static final ContextAction HEALTH = new ContextAction(STATUS, "Health");
	static final ContextAction TABLES = new ContextAction(STATUS, "Tables");
	static final ContextAction TIME = new ContextAction(STATUS, "Time");

	/**
	 * Null until createUi builds the view.
	 */
	private ContextView m_contextView;

	@Override
	public void onModuleLoad() {
		super.onModuleLoad();
		// open the page that the URL's bookmark names
		m_contextView.selectDefault();
	}

	@Override
	protected void init() {
	}

	@Override
	protected List<ContextAction> createContextActions() {
		// The status children are attached here rather than where the constants are declared. Only
		// the three top-level actions are returned; the four status actions reach the view as
		// children of STATUS.
		STATUS.addChild(OVERVIEW);
		STATUS.addChild(HEALTH);
		STATUS.addChild(TABLES);
		STATUS.addChild(TIME);
		return Arrays.asList(STATUS, CONFIGURATION, MAINTENANCE);
	}

	@Override
	protected List<PageFactory> createPageFactories() {
		List<PageFactory> factories = new ArrayList<PageFactory>();
		// The example's own factory comes first, then the instrument and group factories from
		// ExampleNetwork.
		factories.add(new ExamplePageFactory());
		factories.addAll(ExampleNetwork.createPageFactories());
		return factories;
	}

	@Override
	protected Widget createUi() {
		HorizontalPanel header = new HorizontalPanel();
		header.setSpacing(8);
		header.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		header.add(new CompanyBanner());
		header.add(new MyInstrumentIdLabel());
		header.add(ServerSynchronizedUtcClock.instance());
		// An anonymous Anchor subclass uses an instance initializer to attach its click handler as
		// the link is built. Each click opens a new AboutDialog.
		header.add(new Anchor("About", false, null, null) {
			{
				addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						new AboutDialog().open();
					}
				});
			}
		});

		// The view gets true and the address of help.html under the host page's base URL. It fills
		// the rest of the body beside the network tree.
		m_contextView = new ContextView(true, GWT.getHostPageBaseURL() + "help.html");
		m_contextView.setWidth("100%");

		VerticalPanel ui = new VerticalPanel();
		ui.setWidth("100%");
		ui.add(header);
		HorizontalPanel body = new HorizontalPanel();
		body.setWidth("100%");
		body.add(ExampleNetwork.createTree());
		body.add(m_contextView);
		ui.add(body);
		return ui;
	}
}
