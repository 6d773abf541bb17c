package ca.syberia.gwt.client.event;

import com.google.gwt.user.client.ui.Widget;

/**
 * The name returned by getName is what the broker routes on; the source may be null.
 */
public abstract class UiEvent {

	private final Widget m_source;

	public UiEvent(Widget source) {
		m_source = source;
	}

	public abstract String getName ();

	/**
	 *
	 * @return The widget that published this event.
	 */
	public Widget getSource () {

		return m_source;
	}
}
