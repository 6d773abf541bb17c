package ca.syberia.gwt.client;

import ca.syberia.gwt.client.context.ContextAction;
import ca.syberia.gwt.client.context.PageFactory;
import ca.syberia.gwt.client.context.PageFactoryRegistry;
import ca.syberia.gwt.client.ui.NmxGwtDefaultTheme;
import ca.syberia.gwt.client.ui.Theme;
import ca.syberia.gwt.client.ui.ThemeManager;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

/**
 * A GWT entry point for our applications.
 * <p>
 * Provides support for creating a context-ui.
 *
 */
public abstract class ApplicationEntryPoint implements EntryPoint {


	public void onModuleLoad() {
		
		// this needs to run before createUi() as createUi() may use the theme
		ThemeManager.getInstance().setTheme(createTheme());
		
		// Actions and factories are registered before init() and createUi(), since widgets such as
		// ActionMenu read the registry while they are built.
		PageFactoryRegistry registry = PageFactoryRegistry.getInstance();
		registry.addActions(createContextActions());
		registry.addPageFactories(createPageFactories());
		
		init();
		
		// A null ID from getRootPanelId() makes RootPanel.get return the default root panel.
		RootPanel.get(getRootPanelId()).add(createUi());

	}
	
	/**
	 * Returns the ID of the panel for the user interface to be added.
	 * 
	 * If this returns null then the user interface will be added to the default root panel.
	 */
	protected String getRootPanelId() {
		return null;
	}
	
	/**
	 * Called after the {@link PageFactoryRegistry} is initialized and the page factories created.
	 */
	protected abstract void init();
	
	protected abstract List<ContextAction> createContextActions();
	
	protected abstract List<PageFactory> createPageFactories();
	
	protected abstract Widget createUi();

	/**
	 * Override to supply another theme; onModuleLoad installs it before anything else.
	 */
	protected Theme createTheme() {
		return new NmxGwtDefaultTheme();
	}

}
