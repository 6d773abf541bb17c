// Stand-in for MyGWT's Info (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.FontWeight;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Short messages shown at the top right of the window that hide themselves after a few seconds.
 */
public final class Info
{
	private static final int DISPLAY_MILLIS = 3000;
	private static final List<PopupPanel> s_showing = new ArrayList<PopupPanel>();

	private Info()
	{
	}

	/**
	 * Shows a message; "{0}", "{1}" ... in the text are replaced by the values. Title and text are plain text.
	 */
	public static void show(String title, String text, String... values)
	{
		String message = text == null ? "" : text;
		for (int i = 0; values != null && i < values.length; i++)
			message = message.replace("{" + i + "}", values[i] == null ? "" : values[i]);

		final PopupPanel popup = new PopupPanel(false, false);
		popup.setStylePrimaryName("my-info");
		Style css = popup.getElement().getStyle();
		css.setBackgroundColor("#ffffe0");
		css.setProperty("border", "1px solid #b5b8c8");
		css.setProperty("padding", "6px 10px");
		css.setProperty("width", "240px");
		FlowPanel panel = new FlowPanel();
		Label titleLabel = new Label(title == null ? "" : title);
		titleLabel.getElement().getStyle().setFontWeight(FontWeight.BOLD);
		panel.add(titleLabel);
		panel.add(new Label(message));
		popup.setWidget(panel);

		int top = Window.getScrollTop() + 10;
		for (PopupPanel other : s_showing)
			top = Math.max(top, other.getPopupTop() + other.getOffsetHeight() + 6);
		final int popupTop = top;
		popup.setPopupPositionAndShow(new PopupPanel.PositionCallback()
		{
			public void setPosition(int offsetWidth, int offsetHeight)
			{
				popup.setPopupPosition(Math.max(0, Window.getScrollLeft() + Window.getClientWidth() - offsetWidth - 10), popupTop);
			}
		});
		s_showing.add(popup);

		new Timer()
		{
			@Override
			public void run()
			{
				popup.hide();
				s_showing.remove(popup);
			}
		}.schedule(DISPLAY_MILLIS);
	}
}
