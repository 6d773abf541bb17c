package ca.syberia.gwt.client.context;

import ca.syberia.gwt.client.event.UiEventBroker;
import ca.syberia.gwt.client.event.UiEventHandler;
import ca.syberia.gwt.client.navigation.Navigator;

import java.util.Collections;
import java.util.Set;

/**
 * This page uses the {@link UiEventHandler} & {@link UiEventBroker}. 
 * 
 * The purpose of this page is so that when {@link ContextObjectChangedEvent} occurs we catch
 * it and call {@link #loadView(ContextObject)}. 
 *  
 *
 */
public abstract class EventPage extends Page implements UiEventHandler {
	
	/**
	 * A ready-made set that subclasses can return from getEventsOfInterest.
	 */
	final static Set<String> CONTEXT_OBJECT_CHANGED_EVENT = 
		Collections.singleton(ContextObjectChangedEvent.EVENT_NAME);
	
	@Override
	protected void onLoad() {
		super.onLoad();		
		// The page registers on every attach and is removed per event name on detach, so a
		// detached page receives no events.
		UiEventBroker.getInstance().registerEventHandler(this);
		// Loads at once with the current object, since any change made while detached was missed.
		loadView(Navigator.getInstance().getSelectedObject());
	}
	
	protected abstract void loadView(ContextObject object);
	
	protected void onUnload() {
		
		Set<String> events = getEventsOfInterest();
		// A null or empty set means there is nothing to remove.
		if (events != null && events.size() > 0) {			
			for (String event : events) {
				UiEventBroker.getInstance().removeEventHandler(event, this);				
			}			
		}
		
		super.onUnload();
	}
}
