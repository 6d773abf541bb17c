package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.event.dom.client.HasKeyUpHandlers;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;
import com.google.gwt.user.client.ui.Composite;

/**
 * A composite that hands on the events of the widgets it is made of to its own handlers, so that it can be
 * watched like a single input widget (e.g. by {@link SmartChangeManager}).
 */
public class EventfulComposite extends Composite implements HasChangeHandlers, HasKeyUpHandlers {

	/**
	 * All handlers added to this composite and all the widgets signed up for it share this one
	 * DelegatingHandler.
	 */
	private final DelegatingHandler m_delegatingHandler = new DelegatingHandler(this);

	/**
	 * Hands on all the events of the given widget.
	 */
	protected void signUpForAllEvents(HasHandlers source) {
		// Each inner widget whose events should reach this composite's handlers has to be signed
		// up here.
		m_delegatingHandler.signUpForAllEvents(source);
	}

	public HandlerRegistration addChangeHandler(ChangeHandler handler) {
		return m_delegatingHandler.addChangeHandler(handler);
	}

	public HandlerRegistration addKeyUpHandler(KeyUpHandler handler) {
		return m_delegatingHandler.addKeyUpHandler(handler);
	}
}
