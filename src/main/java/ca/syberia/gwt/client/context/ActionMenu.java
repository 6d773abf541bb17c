/*
 * Builds the action toolbar from the actions registered in PageFactoryRegistry and turns clicks on
 * it into ContextActionActivatedEvents. Every action, nested ones included, is mapped to the
 * toolbar or menu item that shows it. Items start disabled, and activateApplicableActions enables
 * those the registry supports for the current object type. A click goes from widgetSelected
 * through trySelectContextAction, which respects Navigator blocking, to selectContextAction, which
 * highlights the top-level item and publishes the event through UiEventBroker. The registry's
 * actions must be added before this menu is constructed, because the toolbar is built only once,
 * in the constructor.
 */
package ca.syberia.gwt.client.context;

import ca.syberia.gwt.client.event.UiEventBroker;
import ca.syberia.gwt.client.navigation.Navigator;
import ca.syberia.gwt.client.ui.StyleHelper;
import ca.syberia.gwt.client.ui.security.LogOnToolItem;
import ca.syberia.gwt.client.ui.widgets.CustomToolItem;
import ca.syberia.gwt.client.ui.widgets.HyperlinkDialog;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.mygwt.ui.client.event.BaseEvent;
import net.mygwt.ui.client.event.SelectionListener;
import net.mygwt.ui.client.widget.Item;
import net.mygwt.ui.client.widget.ToolBar;
import net.mygwt.ui.client.widget.ToolItem;
import net.mygwt.ui.client.widget.menu.Menu;
import net.mygwt.ui.client.widget.menu.MenuItem;

public class ActionMenu extends Composite implements SelectionListener {
	private static final String HELP = "Help";    
	private static final String SELECTED_STYLE = "nmx-actionMenu-selected";

	/**
	 * Holds every action built into the menu. Because createMenu runs before put, a parent's
	 * children are entered ahead of the parent itself.
	 */
	private final Map<ContextAction, Item> m_menuItems;

	private ToolBar m_toolbar = null;

	/**
	 * The top-level toolbar item that currently carries the selected style.
	 */
	private Item m_selectedMenuItem;

	private String m_selectedStyleName = SELECTED_STYLE;

	/**
	 * The last action selected, which may be nested; the help button reads it at click time.
	 */
	private ContextAction m_selectedAction;
	
	public ActionMenu() {
	    this(false, null);
	}
	
	public ActionMenu(boolean withSecurity, final String helpDocumentUrl) {
		super();
		m_menuItems = new LinkedHashMap<ContextAction, Item>();
		initWidget(createUi(withSecurity, helpDocumentUrl));
		setStyleName("nmx-actionsMenu");
		// The items are created disabled, so this enables those supported for the TOP object type
		// before any object is selected.
		activateApplicableActions(ContextObjectType.TOP);
	}

	/**
	 * Selects by bookmark id, trying keys in map order. If no key matches, it falls back to the
	 * first enabled action that has an enabled child, or to the action itself if it has none.
	 */
	public void selectContextAction(String actionId) {
		ContextAction firstEnabledAction = null;
		for (ContextAction action : m_menuItems.keySet()) {

			// id() lowercases the name and replaces spaces with underscores, so "Edit Item"
			// matches the id "edit_item".
			if (action.id().equals(actionId)) {
				// the requested action exists - select it
				this.selectContextAction(action);
				return;
			}

			// fall back to the first enabled child of the first enabled action,
			// or to that action itself if none of its children is enabled
			if (firstEnabledAction == null && getMenuItem(action).isEnabled()) {
				// Children are tried in order, and the first enabled child wins over its parent.
				for (Iterator<ContextAction> children = action.children(); children.hasNext();) {
					ContextAction child = children.next();
					if (getMenuItem(child).isEnabled()) {
						firstEnabledAction = child;
						break;
					}
				}
				if (firstEnabledAction == null)
					firstEnabledAction = action;					
			}
		}

		// If nothing is enabled, nothing is selected and no event is published.
		if (firstEnabledAction != null) {
			this.selectContextAction(firstEnabledAction);
		}
	}

	public void activateApplicableActions(ContextObjectType objectType) {
		for (ContextAction action : m_menuItems.keySet()) {
			boolean shouldBeEnabled = PageFactoryRegistry.getInstance().isActionSupported(objectType, action);
			Item menuItem = getMenuItem(action);
			menuItem.setEnabled(shouldBeEnabled);

		}
	}

	/**
	 * Both toolbar and menu items report here; clicks on disabled items are ignored.
	 */
	public void widgetSelected(BaseEvent be) {
        Item menuItem = (Item) be.widget;
		if (!menuItem.isEnabled()) {
			return;
		}
		// The action was stored as the item's data by setItemProperties.
		final ContextAction action = (ContextAction)menuItem.getData();
		
		trySelectContextAction(action);  // side effect: check if we can navigate to the user selected action.
	}

	/**
	 * When navigation is blocked, a click on the already highlighted top-level item does nothing.
	 * Any other click blocks navigation and hands Navigator a command that selects the action when
	 * it runs.
	 */
	public void trySelectContextAction(final ContextAction action) {
		if (Navigator.getInstance().isNavigationEnabled()) {
			// normal case - the page doesnt require acknowledgement
			selectContextAction(action);
		} else if (!isMenuItemSelected(getMenuItem(action))) {
			Navigator.getInstance().blockNavigation();							
			Navigator.getInstance().tryUnblock(new Navigator.NavigationCommand() {
				@Override
				public void execute() {
					selectContextAction(action);
				}				
			});				
		}	
	}

	private boolean isMenuItemSelected(Item menuItem) {
		return m_selectedMenuItem != null && m_selectedMenuItem.equals(menuItem);
	}

	/* package private */ void selectContextAction(ContextAction action) {
		m_selectedAction = action;
		
		// Only top-level toolbar items get the selected style, so a nested action highlights its
		// root; for example, choosing "Edit" under "File" highlights "File".
		ContextAction rootAction = action;
		while (rootAction.getParent() != null) {
			rootAction = rootAction.getParent();
		}

		setSelectedMenuItem(getMenuItem(rootAction));

		// ContextView handles this event by showing the page for the action.
		ContextActionActivatedEvent event = new ContextActionActivatedEvent(this, action);
		UiEventBroker.getInstance().publishEvent(event);
	}

	public Set<String> getEventsOfInterest() {
		Set<String> set = new HashSet<String>();
        set.add(ContextObjectChangedEvent.EVENT_NAME);
        return set;
	}

	private Widget createUi(boolean withSecurity, final String defaultHelpDocumentUrl) {
        SimplePanel container = new SimplePanel();

        ToolBar toolBar = createToolBar(withSecurity, defaultHelpDocumentUrl);
        container.setWidget(toolBar);
        
		return container;
	}
	
	private ToolBar createToolBar(boolean withSecurity, final String defaultHelpDocumentUrl) {
		m_toolbar = new ToolBar(HasVerticalAlignment.ALIGN_TOP);
		
		for (ContextAction action : PageFactoryRegistry.getInstance().getActions()) {
			m_toolbar.add(createToolItem(action));
		}		
		
		if (defaultHelpDocumentUrl != null) {
			// A full-size spacer separates the action items from the help item.
			ToolItem spacer = new ToolItem(ToolItem.SPACER);
			spacer.setSize("100%", "100%");
			m_toolbar.add(spacer);
			
			CustomToolItem helpItem = new CustomToolItem(ToolItem.PUSH, "nmx-toolitem");
			helpItem.setText(HELP);
			helpItem.setIconStyle(StyleHelper.CSS.iconHelp());
			
			// resolves the help document URL for the currently selected action
			final UserDocumentHelper docHelper = new UserDocumentHelper(defaultHelpDocumentUrl);
			
			helpItem.addSelectionListener(new SelectionListener() {
				public void widgetSelected(BaseEvent be) {
					
					// The URL is resolved when the button is clicked, so it follows the action
					// selected at that moment.
					HyperlinkDialog dialog = new HyperlinkDialog(docHelper.getHelpDocumentUrlFor(m_selectedAction), HELP, null, "98%", "80%");
					dialog.open();
				}
			});
			m_toolbar.add(helpItem);
		}
		
		if (withSecurity) {			
			LogOnToolItem securityMenu = new LogOnToolItem();
			m_toolbar.add(securityMenu);
		}
		
		return m_toolbar;
	}
	
	ToolBar getToolBar() {
		return m_toolbar;
	}

	private Menu createMenu(Iterator<ContextAction> contextActions) {
		Menu newMenu = new Menu();
		while (contextActions.hasNext()) {
			newMenu.add(createMenuItem(contextActions.next()));
		}
		return newMenu;
	}
	
	private Item setItemProperties(ContextAction action, Item item) {
		item.setText(action.getName());
		item.setData(action);
		if (action.getStyleIcon() != null) {
		  item.setIconStyle(action.getStyleIcon());
		}
		// Enablement is left to activateApplicableActions.
		item.setEnabled(false);
		return item;
	}
	
	/**
	 * A leaf becomes a push item; an action with children becomes a menu item whose submenu is
	 * built recursively.
	 */
	private ToolItem createToolItem(ContextAction action) {
		ToolItem toolItem = null;
		if (action.isLeaf()) {
			toolItem = new ToolItem(ToolItem.PUSH);
		} else {
			toolItem = new ToolItem(ToolItem.MENU);
			toolItem.setMenu(createMenu(action.children()));
		}
        toolItem.addSelectionListener(this);
        setItemProperties(action, toolItem);
		m_menuItems.put(action, toolItem);
		return toolItem;
	}

	private MenuItem createMenuItem(ContextAction action) {
		
		MenuItem menuItem = null;
        if (action.isLeaf()) {
        	menuItem = new MenuItem(MenuItem.PUSH);
        } else {
        	menuItem = new MenuItem(MenuItem.MENU);
        	menuItem.setSubMenu(createMenu(action.children()));
        }
        
        menuItem.addSelectionListener(this);        
        setItemProperties(action, menuItem);
        m_menuItems.put(action, menuItem);
        
		return menuItem;
	}
	
	/**
	 * Returns null for an action that was not built into this menu.
	 */
	protected Item getMenuItem(ContextAction action) {
		return m_menuItems.get(action);
	}

	private void setSelectedMenuItem(Item item) {
		// The style is removed from the previous item before it is added to the new one;
		// reselecting the same item simply re-adds it.
		if (m_selectedMenuItem != null) {
			m_selectedMenuItem.removeStyleName(m_selectedStyleName);
		}
		item.addStyleName(m_selectedStyleName);
		m_selectedMenuItem = item;
	}

	public void setSelectedStyleName(String styleName) {
		// Takes effect at the next selection, which removes and adds the style under the name
		// current at that time.
		m_selectedStyleName = styleName;	
	}
	
	
}
