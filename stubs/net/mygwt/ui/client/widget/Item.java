// Stand-in for MyGWT's Item (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.StyleInjector;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import net.mygwt.ui.client.event.BaseEvent;
import net.mygwt.ui.client.event.SelectionListener;

/**
 * A clickable entry with an icon and an HTML text, the base of {@link ToolItem} and menu items.
 * A click on an enabled item selects it.
 */
public class Item extends Widget
{
	/** Style: a plain item. */
	public static final int PUSH = 1 << 3;
	/** Style: an item that opens a menu (an arrow is drawn after its text). */
	public static final int MENU = 1 << 30;

	private static final String ITEM_STYLE = "my-item";
	private static final String DISABLED_STYLE = "my-item-disabled";
	private static boolean s_cssInjected;

	/** The item's primary CSS style name, applied when the item is attached. */
	protected String baseStyle;

	private final Element m_icon = DOM.createSpan();
	private final Element m_text = DOM.createSpan();
	private final List<SelectionListener> m_listeners = new ArrayList<SelectionListener>();
	private boolean m_enabled = true;
	private Object m_data;

	protected Item(int style, String baseStyle, String arrowHtml)
	{
		if (!s_cssInjected)
		{
			s_cssInjected = true;
			StyleInjector.inject("." + ITEM_STYLE + "{cursor:pointer;padding:3px 8px;white-space:nowrap}"
					+ "." + ITEM_STYLE + ":hover{background:#dde6f3}"
					+ "." + DISABLED_STYLE + "{opacity:0.5;cursor:default}"
					+ "." + DISABLED_STYLE + ":hover{background:none}");
		}
		this.baseStyle = baseStyle;
		setElement(Document.get().createDivElement());
		setStylePrimaryName(baseStyle);
		addStyleName(ITEM_STYLE);
		m_icon.getStyle().setProperty("display", "none");
		m_icon.getStyle().setProperty("verticalAlign", "middle");
		m_icon.getStyle().setProperty("marginRight", "4px");
		getElement().appendChild(m_icon);
		getElement().appendChild(m_text);
		if ((style & MENU) != 0)
		{
			Element arrow = DOM.createSpan();
			arrow.setInnerHTML("&nbsp;" + arrowHtml);
			getElement().appendChild(arrow);
		}
		sinkEvents(Event.ONCLICK | Event.ONMOUSEOVER);
	}

	/** Sets the text, which may hold HTML. */
	public void setText(String text)
	{
		m_text.setInnerHTML(text == null ? "" : text);
	}

	/** Shows an icon drawn by the given CSS style, or none for null. */
	public void setIconStyle(String style)
	{
		m_icon.setClassName(style == null ? "" : style);
		m_icon.getStyle().setProperty("display", style == null ? "none" : "inline-block");
	}

	public void setData(Object data)
	{
		m_data = data;
	}

	public Object getData()
	{
		return m_data;
	}

	/** A disabled item is greyed and cannot be selected. */
	public void setEnabled(boolean enabled)
	{
		m_enabled = enabled;
		setStyleName(DISABLED_STYLE, !enabled);
	}

	public boolean isEnabled()
	{
		return m_enabled;
	}

	public void enable()
	{
		setEnabled(true);
	}

	public void disable()
	{
		setEnabled(false);
	}

	public void addSelectionListener(SelectionListener listener)
	{
		m_listeners.add(listener);
	}

	@Override
	public void onBrowserEvent(Event event)
	{
		super.onBrowserEvent(event);
		if (!m_enabled)
			return;
		if (DOM.eventGetType(event) == Event.ONCLICK)
			onSelect();
		else if (DOM.eventGetType(event) == Event.ONMOUSEOVER)
			onMouseOver();
	}

	@Override
	protected void onLoad()
	{
		super.onLoad();
		if (baseStyle != null)
			setStylePrimaryName(baseStyle);
	}

	/** Called when the enabled item is clicked; tells the selection listeners. */
	protected void onSelect()
	{
		fireSelection();
	}

	/** Called when the mouse enters the enabled item. */
	protected void onMouseOver()
	{
	}

	protected void fireSelection()
	{
		BaseEvent be = new BaseEvent(this, this);
		for (SelectionListener listener : new ArrayList<SelectionListener>(m_listeners))
			listener.widgetSelected(be);
	}
}
