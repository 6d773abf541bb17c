/*
 * Dispatches UI events by name to handlers kept in one shared instance. Registering files a
 * handler under each event name it reports at that moment, and publishing calls every handler
 * filed under the event's name.
 */
package ca.syberia.gwt.client.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class implements the publish-subscribe pattern.
 *
 * Consumers/historians use the {@link #registerEventHandler(UiEventHandler)}
 * method to register with the class a set of events they want to be notified
 * about.
 */
public class UiEventBroker {

	private static UiEventBroker s_instance;

	/**
	 * Sets rather than lists, so registering the same handler twice for a name still delivers each
	 * event to it once.
	 */
	private final Map<String, Set<UiEventHandler>> m_eventListeners = new HashMap<String, Set<UiEventHandler>>();

	private UiEventBroker() {

	}

	public static UiEventBroker getInstance() {

		if (s_instance == null) {
			s_instance = new UiEventBroker();
		}

		return s_instance;
	}

	/**
	 * Reads the handler's event names only once, so names it reports later are not subscribed.
	 */
	public void registerEventHandler(UiEventHandler eventHandler) {

		final Set<String> events = eventHandler.getEventsOfInterest();

		for (final String eventName : events) {
			Set<UiEventHandler> listeners = m_eventListeners.get(eventName);

			if (listeners == null) {
				listeners = new HashSet<UiEventHandler>();
				m_eventListeners.put(eventName, listeners);
			}

			listeners.add(eventHandler);
		}
	}

	/**
	 * Removes the handler from this one event name only, and its other subscriptions stay in
	 * place.
	 */
	public void removeEventHandler(String eventName, UiEventHandler eventHandler) {

		final Set<UiEventHandler> listeners = m_eventListeners.get(eventName);
		if (listeners == null) {
			return;
		}

		listeners.remove(eventHandler);
	}

	public void publishEvent(UiEvent event) {

		final Collection<UiEventHandler> listeners = m_eventListeners.get(event.getName());
		if (listeners == null || listeners.isEmpty()) {
			return;
		}

		// Iterating over a copy lets a handler register or remove handlers during dispatch without
		// disturbing this loop; such changes apply from the next publish.
		for (final UiEventHandler handler : new ArrayList<UiEventHandler>(listeners)) {
			handler.handleEvent(event);
		}
	}
}
