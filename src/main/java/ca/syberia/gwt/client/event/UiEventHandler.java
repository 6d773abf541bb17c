package ca.syberia.gwt.client.event;

import java.util.Set;

/**
 * Event names are read once, when the handler is registered with the broker.
 */
public interface UiEventHandler {

	/**
	 *
	 * @return The set of event names of interest to this historian
	 */
	Set<String> getEventsOfInterest();

	/**
	 *
	 * @param event The event to be handled
	 */
	void handleEvent(UiEvent event);
}
