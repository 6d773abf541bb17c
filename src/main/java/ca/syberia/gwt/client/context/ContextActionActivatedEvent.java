/*
 * Carries the action chosen in ActionMenu; ContextView recognizes it by the EVENT_NAME returned
 * from getName and reads getContextAction to change the displayed page.
 */
package ca.syberia.gwt.client.context;

import ca.syberia.gwt.client.event.UiEvent;

import com.google.gwt.user.client.ui.Widget;

public class ContextActionActivatedEvent extends UiEvent {
    public static final String EVENT_NAME = "ContextActionActivatedEvent";
    private final ContextAction m_contextAction;

    public ContextActionActivatedEvent(Widget source, ContextAction contextAction) {
        super(source);
        m_contextAction = contextAction;
    }

    public ContextAction getContextAction() {
        return m_contextAction;
    }

	@Override
	public String getName() {
		return EVENT_NAME;
	}

}
