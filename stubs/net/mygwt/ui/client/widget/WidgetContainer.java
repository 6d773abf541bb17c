// Stand-in for MyGWT's WidgetContainer (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.widget;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasEnabled;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

/**
 * A panel of widgets (a dialog's content or button bar).
 */
public class WidgetContainer extends FlowPanel
{
	/** Enables every widget inside that can be enabled (buttons, text boxes ...). */
	public void enable()
	{
		setEnabled(this, true);
	}

	/** Disables every widget inside that can be disabled. */
	public void disable()
	{
		setEnabled(this, false);
	}

	private static void setEnabled(HasWidgets parent, boolean enabled)
	{
		for (Widget widget : parent)
		{
			if (widget instanceof HasEnabled)
				((HasEnabled) widget).setEnabled(enabled);
			if (widget instanceof HasWidgets)
				setEnabled((HasWidgets) widget, enabled);
		}
	}
}
