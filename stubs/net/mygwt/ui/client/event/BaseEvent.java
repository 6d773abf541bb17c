// Stand-in for MyGWT's BaseEvent (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.event;

import com.google.gwt.user.client.ui.Widget;

/**
 * What a listener is told about an event.
 */
public class BaseEvent
{
	/** The widget the event happened on (the selected item, the pressed button, the closed dialog). */
	public Widget widget;

	/** The item concerned: the selected item or pressed button (for a dialog's close, the button pressed last). */
	public Widget item;

	public BaseEvent(Widget widget, Widget item)
	{
		this.widget = widget;
		this.item = item;
	}
}
