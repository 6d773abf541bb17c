package ca.syberia.gwt.client.ui.tree;

import ca.syberia.gwt.client.context.ContextObject;
import ca.syberia.gwt.client.context.ContextObjectChangedEvent;
import ca.syberia.gwt.client.context.HasContextObject;
import ca.syberia.gwt.client.context.SelectContextObjectEvent;
import ca.syberia.gwt.client.event.UiEvent;
import ca.syberia.gwt.client.event.UiEventBroker;
import ca.syberia.gwt.client.event.UiEventHandler;
import ca.syberia.gwt.client.navigation.Navigator;

import java.util.Collections;
import java.util.Set;

/**
 * The NavigationNetworkTree class is a NetworkTree that records
 * navigation events of the tree.  This uses the Navigator class's singleton
 * as a central point to notify navigation to different elements.
 * 
 */
public class NavigationNetworkTree extends NetworkTree
{         
    
    public NavigationNetworkTree(NetworkTreeRoot root)
    {
        super(root);
        
        // Called after the base constructor, so the tree exists before listeners are attached.
        registerAsListener();
    }
    
    public NavigationNetworkTree(NetworkTreeRoot root, NetworkTreeControl[] controls)
    {
        super(root, controls);
        
        registerAsListener();
    }

    /**
     * Adds a listener that fires an event to the UI event broker.
     */
    private void registerAsListener()
    {
        addListener(new NetworkTreeUserActionsListener()
        {
        
            // Nodes without a context object change neither the Navigator nor the broker.
            public void onNodeSelected(NetworkTreeNode node)
            {
                /* Notify the UIEventBroker of the global selection change */
                if (node instanceof HasContextObject)
                {
                    ContextObject contextObject = ((HasContextObject)node).getContextObject();

                    // The Navigator is set before the event is published.
                    Navigator.getInstance().setSelectedObject(contextObject);
                    
                    // The event's source is this tree.
                    UiEventBroker.getInstance().publishEvent(new ContextObjectChangedEvent(NavigationNetworkTree.this, contextObject));
                }
            }
        
        });
        
        /* Select the node of the object that a bookmark names */
        UiEventBroker.getInstance().registerEventHandler(new UiEventHandler()
        {
            public Set<String> getEventsOfInterest()
            {
                // Only this event name is requested. The cast in handleEvent rests on that.
                return Collections.singleton(SelectContextObjectEvent.EVENT_NAME);
            }

            public void handleEvent(UiEvent event)
            {
                select(((SelectContextObjectEvent)event).getContextObjectId());
            }
        });
    }
}
