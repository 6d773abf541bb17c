package ca.syberia.gwt.client.context;

import ca.syberia.gwt.client.event.UiEvent;
import ca.syberia.gwt.client.event.UiEventBroker;
import ca.syberia.gwt.client.event.UiEventHandler;
import ca.syberia.gwt.client.ui.Spacer;
import ca.syberia.gwt.client.ui.StyleHelper;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * UI component that implements a bi-directional "noun/verb" interface, to 
 * support bookmarking.
 * 
 */
public class ContextView extends Composite implements UiEventHandler {
    
    public static final String HUNDRED_PERCENT = "100%";

    // separates the action id from the object id in a history token
    private static final String TOKEN_DELIMITER = "@";
    
    /**
     * One spacer is shared by all views and shown when no page applies.
     */
    private static final Spacer BLANK_PAGE = new Spacer(HUNDRED_PERCENT, HUNDRED_PERCENT);
    
	private static final String STYLE_NAME = "nmx-context-view";
    
    private final FlowPanel m_menuPanel;
    private final SimplePanel m_viewer;
    private final ActionMenu m_actionMenu;
    
    private final PageFactoryRegistry m_pageFactoryRegistry;

    /**
     * Starts at the top level so that action lookups and tokens always have an object type.
     */
    private ContextObject m_selectedObject = ContextObject.TOP;
    private ContextAction m_activeAction;
    private Page m_currentPage;
    
    /**
     * Set while a history token is applied, so the object change does not pick its own action
     * before the token's action is selected.
     */
    private boolean m_transactionInProgress = false;
    
	public ContextView() {
		this(false, null);
	}

    public ContextView(String helpDocumentUrl) {
        this(true, helpDocumentUrl);
    }

    public ContextView(boolean withSecurity, String helpDocumentUrl) {
    	
    	m_pageFactoryRegistry = PageFactoryRegistry.getInstance();
    	m_menuPanel = new FlowPanel();
    	m_viewer = new ScrollPanel();
    	m_actionMenu = new ActionMenu(withSecurity, helpDocumentUrl);
    	
        initWidget(createUi());
        
        // Back/forward and bookmark changes all pass through onHistoryChanged.
        UiEventBroker.getInstance().registerEventHandler(this);
        History.addValueChangeHandler(new ValueChangeHandler<String>() {
            public void onValueChange(ValueChangeEvent<String> event) {
                onHistoryChanged(event.getValue());
            }
        });
    }
    
	FlowPanel getMenuPanel() {
		return m_menuPanel;
	}

	SimplePanel getViewer() {
		return m_viewer;
	}

	private Widget createUi() {
    	VerticalPanel container = new VerticalPanel();
	
    	m_menuPanel.add(StyleHelper.makeFloatLeft(m_actionMenu));
    	m_actionMenu.setWidth("99%");
    	container.add(m_menuPanel);
    	container.setCellVerticalAlignment(m_menuPanel, HasVerticalAlignment.ALIGN_TOP);
       
    	m_viewer.setHeight(HUNDRED_PERCENT);
    	container.add(m_viewer);    	
    	container.setCellHeight(m_viewer, HUNDRED_PERCENT);
    	container.setCellVerticalAlignment(m_viewer, HasVerticalAlignment.ALIGN_TOP);
     
    	container.setStyleName(STYLE_NAME);
    	
    	return container;		
	}

    public Set<String> getEventsOfInterest() {
        Set<String> set = new HashSet<String>();
        set.add(ContextObjectChangedEvent.EVENT_NAME);
        set.add(ContextActionActivatedEvent.EVENT_NAME);
        return set;
    }

    public void handleEvent(UiEvent event) {
        if (ContextObjectChangedEvent.EVENT_NAME.equals(event.getName())) {
            ContextObjectChangedEvent e = (ContextObjectChangedEvent) event;
            selectObject(e.getContextObject());
        } else if (ContextActionActivatedEvent.EVENT_NAME.equals(event.getName())) {
            ContextActionActivatedEvent e = (ContextActionActivatedEvent) event;
            m_activeAction = e.getContextAction();
            onActionActivated();
        }
    }

    private void selectObject(ContextObject object) {
    	m_selectedObject = object;
        onObjectChange();
    }

    /**
     * Asks the PageFactoryRegistry which action can be applied to the selected object.
     * The active action is kept if it is supported, otherwise the first supported
     * registered action is chosen.
     *
     * @return The action to apply to the selected object given the selected context action
     */
    protected ContextAction getApplicableAction() {

    	// first, is our last selected action supported?
    	if (m_activeAction != null && m_pageFactoryRegistry.isActionSupported(
    			m_selectedObject.getContextObjectType(), m_activeAction)) {
    		return m_activeAction;
    	}

    	// the activated action is not supported, try to see if we have a supported action available
    	Iterator<ContextAction> iterator = m_pageFactoryRegistry.getActions().iterator();
    	while (iterator.hasNext()) {
    		ContextAction action = iterator.next();

    		if (m_pageFactoryRegistry.isActionSupported(m_selectedObject.getContextObjectType(), action)) {
    			return action;
    		}
    	}

    	return null;
    	
    }
    
    protected void onObjectChange() {

    	// Enabling still runs during a transaction, so the fallback in
    	// ActionMenu.selectContextAction(String) sees the new object's enabled actions.
    	m_actionMenu.activateApplicableActions(m_selectedObject.getContextObjectType());
    	
    	if (m_transactionInProgress) {
    		return;
    	}
    	
        // The active action is kept if it still applies to the new object.
        ContextAction applicableAction = getApplicableAction();
        if (applicableAction == null) {
            m_viewer.setWidget(BLANK_PAGE);
            m_currentPage = null;
        } else {
        	// This publishes ContextActionActivatedEvent, which returns through handleEvent to
        	// changePage.
        	m_actionMenu.selectContextAction(applicableAction);
        }        
    }

    protected void onActionActivated() {
    	
    	changePage();
    	
    }

    private void changePage() {

        Page page = m_pageFactoryRegistry.getPage(m_selectedObject.getContextObjectType(), m_activeAction);
        if (page != null) {
	        // A factory may hand back the same page; it is only re-set when it differs, so its
	        // state stays.
	        if (page != m_currentPage) {
	            // Token example: action "Edit User" on object id "42" gives "edit_user@42", and on
	            // the top object just "edit_user".
	            page.setWidth(HUNDRED_PERCENT);
	            m_viewer.setWidget(page);
	            m_currentPage = page;
	        }
	        // record the action and object as a bookmarkable history token
	        History.newItem(m_activeAction.id() + (m_selectedObject.id().equals(ContextObject.TOP.id()) ? "" : TOKEN_DELIMITER + m_selectedObject.id()));
        } else {
        	// With no page, the view is blanked and no history entry is added.
        	m_viewer.setWidget(BLANK_PAGE);
        	m_currentPage = null;
        }

    }

    public ContextObject getSelectedObject() {
    	return m_selectedObject;
    }
    
    /**
     * Invokes selection of the default context action/object.
     * You should invoke this method from your main entry point
     * if you want to handle a bookmarked history-token when the
     * application is invoked.
     * 
     */
    public void selectDefault() {
    	// History.getToken() is empty when the URL has no token, and that selects the top object.
    	onHistoryChanged(History.getToken());
    }

    /**
     * The token form is "actionId@objectId", split at the first '@'. An empty token keeps the top
     * object and an empty action id, so the menu falls back to its first enabled action.
     */
    void onHistoryChanged(String historyToken) {
    	// parse history token into action and object portions
		String objectId = ContextObject.TOP.id();
		String actionId = "";
		
        if (historyToken.length() > 0) {
			int objectStart = historyToken.indexOf(TOKEN_DELIMITER);
			
			if (objectStart == -1) {
				actionId = historyToken;
			} else {
				actionId = historyToken.substring(0, objectStart);
				objectId = historyToken.substring(objectStart + 1);
			}			
        }
        
        try {
        	// The finally block clears the flag even if a handler throws, so later object changes
        	// still pick an action.
        	m_transactionInProgress = true;
        	// select object desired by bookmark
            UiEventBroker.getInstance().publishEvent(new SelectContextObjectEvent(this, objectId));
            // select action desired by bookmark
            m_actionMenu.selectContextAction(actionId);            
        } finally {
        	m_transactionInProgress = false;
        }
    }  
    
}
