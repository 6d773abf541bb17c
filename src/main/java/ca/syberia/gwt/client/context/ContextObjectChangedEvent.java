package ca.syberia.gwt.client.context;

import ca.syberia.gwt.client.event.UiEvent;

import com.google.gwt.user.client.ui.Widget;

/**
 * Published when the user has selected a different context object.
 * The ContextView reacts by enabling the applicable actions and refreshing the
 * displayed page without waiting for another user action.
 *
 * The corresponding {@link PageFactory} is determined by the object type then by the available actions.
 *
 */
public class ContextObjectChangedEvent extends UiEvent {
    /**
     * ContextView, ActionMenu and EventPage subscribe by this name.
     */
    public static final String EVENT_NAME = "ContextObjectChangedEvent";

    private final ContextObject m_contextObject;

    /**
     * contextObject becomes ContextView's selected object, and its type decides which actions are
     * enabled.
     */
    public ContextObjectChangedEvent(Widget source, ContextObject contextObject) {
        super(source);
        m_contextObject = contextObject;
    }

    public ContextObject getContextObject() {
        return m_contextObject;
    }

	@Override
	public String getName() {
		return EVENT_NAME;
	}
}
