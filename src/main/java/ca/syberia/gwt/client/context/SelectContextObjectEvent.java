package ca.syberia.gwt.client.context;

import ca.syberia.gwt.client.event.UiEvent;

import com.google.gwt.user.client.ui.Widget;

/**
 * Asks listeners to select a context object by ID.
 */
public class SelectContextObjectEvent extends UiEvent {

	/**
	 * Routing key used by the broker; handlers must list this exact string in getEventsOfInterest
	 * to receive the event.
	 */
	public static final String EVENT_NAME = "SelectContextObjectEvent";

	private final String m_contextObjectId;

	/** Constructor
	 *
	 * @param source the widget initiating publication of the {@code SelectContextObjectEvent}
	 * @param contextObjectId the ID of the {@link ContextObject} that should be selected
	 */
	public SelectContextObjectEvent (Widget source, String contextObjectId) {
		super(source);
		this.m_contextObjectId = contextObjectId;
	}

	/**
	 * @return the unique identifier of the {@link ContextObject} that should be selected
	 */
	public String getContextObjectId() {
		return m_contextObjectId;
	}

	@Override
	public String getName() {
		return EVENT_NAME;
	}
}
