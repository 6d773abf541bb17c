// Stand-in for MyGWT's Dialog (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.FontWeight;
import com.google.gwt.dom.client.Style.Overflow;
import com.google.gwt.dom.client.Style.TextAlign;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mygwt.ui.client.event.BaseEvent;
import net.mygwt.ui.client.event.Listener;
import net.mygwt.ui.client.event.SelectionListener;

/**
 * A popup window with a caption, a content area, a status line and a button bar. The style given to the
 * constructor is a sum of the STYLE_ flags; the buttons carry the ids OK, CANCEL, CLOSE or those given to
 * {@link #createButton}.
 */
public class Dialog extends PopupPanel
{
	/** Id of the OK button. */
	public static final int OK = 0;
	/** Id of the Cancel button. */
	public static final int CANCEL = 1;
	/** Id of the close button in the caption. */
	public static final int CLOSE = 2;

	/** Style flag: a close button in the caption. */
	public static final int STYLE_CLOSE = 1 << 1;
	/** Style flag: the page behind is covered while the dialog shows. */
	public static final int STYLE_MODAL = 1 << 3;
	/** Style flag: a caption bar, by which the dialog can be dragged. */
	public static final int STYLE_HEADER = 1 << 20;
	/** Style flag: an OK button. */
	public static final int STYLE_OK = 1 << 24;
	/** Style flag: OK and Cancel buttons. */
	public static final int STYLE_OK_CANCEL = 1 << 26;

	/** Event type told to the listeners added by {@link #addListener} after the dialog closed. */
	public static final int CLOSE_EVENT = 710;

	private final Label m_caption = new Label();
	private final WidgetContainer m_content = new WidgetContainer();
	private final InlineLabel m_statusIcon = new InlineLabel();
	private final HTML m_statusText = new HTML();
	private final SimplePanel m_statusExtra = new SimplePanel();
	private final WidgetContainer m_buttonBar = new WidgetContainer();
	private final List<Button> m_buttons = new ArrayList<Button>();
	private final Map<Integer, List<Listener>> m_listeners = new HashMap<Integer, List<Listener>>();
	private Button m_closeButton;
	private Button m_buttonPressed;
	private boolean m_closeOnButtonClick;
	private boolean m_enabled = true;
	private boolean m_contentCreated;

	public Dialog(int style)
	{
		super(false, false);
		setStylePrimaryName("my-dialog");
		Style css = getElement().getStyle();
		css.setBackgroundColor("white");
		css.setProperty("border", "1px solid #99bbe8");
		css.setProperty("display", "flex");
		css.setProperty("flexDirection", "column");

		FlowPanel layout = new FlowPanel();
		column(layout, "1 1 auto");
		if ((style & STYLE_HEADER) != 0)
			layout.add(createHeader((style & STYLE_CLOSE) != 0));
		column(m_content, "1 1 auto");
		m_content.getElement().getStyle().setOverflow(Overflow.AUTO);
		m_content.getElement().getStyle().setProperty("minHeight", "0");
		layout.add(m_content);

		HorizontalPanel status = new HorizontalPanel();
		status.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		status.getElement().getStyle().setProperty("margin", "2px 6px");
		m_statusIcon.getElement().getStyle().setProperty("display", "inline-block");
		status.add(m_statusIcon);
		status.add(m_statusText);
		status.add(m_statusExtra);
		layout.add(status);

		m_buttonBar.getElement().getStyle().setTextAlign(TextAlign.RIGHT);
		layout.add(m_buttonBar);
		setWidget(layout);
		clearStatus();

		if ((style & STYLE_OK_CANCEL) != 0)
		{
			createButton(OK, "OK");
			createButton(CANCEL, "Cancel");
		}
		else if ((style & STYLE_OK) != 0)
		{
			createButton(OK, "OK");
		}
		if ((style & STYLE_MODAL) != 0)
		{
			setGlassEnabled(true);
			getGlassElement().getStyle().setBackgroundColor("rgba(0,0,0,0.2)");
		}
		sinkEvents(Event.ONKEYPRESS);
	}

	private static void column(Widget widget, String flex)
	{
		Style css = widget.getElement().getStyle();
		css.setProperty("display", "flex");
		css.setProperty("flexDirection", "column");
		css.setProperty("flex", flex);
	}

	private Widget createHeader(boolean closable)
	{
		HorizontalPanel header = new HorizontalPanel();
		header.setStylePrimaryName("my-dialog-header");
		header.setWidth("100%");
		header.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		header.getElement().getStyle().setBackgroundColor("#dfe8f6");
		Style css = m_caption.getElement().getStyle();
		css.setFontWeight(FontWeight.BOLD);
		css.setProperty("padding", "4px 6px");
		css.setProperty("cursor", "move");
		header.add(m_caption);
		header.setCellWidth(m_caption, "100%");
		Dragger dragger = new Dragger();
		m_caption.addMouseDownHandler(dragger);
		m_caption.addMouseMoveHandler(dragger);
		m_caption.addMouseUpHandler(dragger);
		if (closable)
		{
			m_closeButton = new Button("&times;", CLOSE);
			m_closeButton.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(BaseEvent be)
				{
					m_buttonPressed = m_closeButton;
					close();
				}
			});
			header.add(m_closeButton);
		}
		return header;
	}

	/** Moves the dialog while its caption is dragged. */
	private class Dragger implements MouseDownHandler, MouseMoveHandler, MouseUpHandler
	{
		private boolean m_dragging;
		private int m_offsetX;
		private int m_offsetY;

		public void onMouseDown(MouseDownEvent event)
		{
			m_dragging = true;
			m_offsetX = event.getClientX() - getPopupLeft();
			m_offsetY = event.getClientY() - getPopupTop();
			DOM.setCapture(m_caption.getElement());
			event.preventDefault();
		}

		public void onMouseMove(MouseMoveEvent event)
		{
			if (m_dragging)
				setPopupPosition(event.getClientX() - m_offsetX, event.getClientY() - m_offsetY);
		}

		public void onMouseUp(MouseUpEvent event)
		{
			m_dragging = false;
			DOM.releaseCapture(m_caption.getElement());
		}
	}

	/** Fills the content area; called once, just before the dialog first shows. Does nothing here. */
	protected void createContent(WidgetContainer container)
	{
	}

	/** Adds a button with the given id and (HTML) text to the button bar; pressing it calls {@link #onButtonPressed}. */
	protected Button createButton(int id, String text)
	{
		final Button button = new Button(text, id);
		button.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(BaseEvent be)
			{
				if (!m_enabled)
					return;
				m_buttonPressed = button;
				onButtonPressed(be);
			}
		});
		m_buttons.add(button);
		m_buttonBar.add(button);
		return button;
	}

	/** Called when a button of the bar is pressed (be.item is the button); closes the dialog if set to. */
	protected void onButtonPressed(BaseEvent be)
	{
		if (m_closeOnButtonClick)
			close();
	}

	/** Called for every key pressed inside the enabled dialog. Does nothing here. */
	protected void onKeyPress(Event event)
	{
	}

	@Override
	public void onBrowserEvent(Event event)
	{
		if (m_enabled && DOM.eventGetType(event) == Event.ONKEYPRESS)
			onKeyPress(event);
		super.onBrowserEvent(event);
	}

	/** The button with the given id (OK, CANCEL, CLOSE or one made by createButton), or null. */
	public Button getButtonById(int id)
	{
		for (Button button : m_buttons)
		{
			if (button.getButtonId() == id)
				return button;
		}
		return m_closeButton != null && id == CLOSE ? m_closeButton : null;
	}

	/** The button pressed last since the dialog was opened (the caption's close button included), or null. */
	public Button getButtonPressed()
	{
		return m_buttonPressed;
	}

	public WidgetContainer getContent()
	{
		return m_content;
	}

	public WidgetContainer getButtonBar()
	{
		return m_buttonBar;
	}

	/** Adds a listener for an event type; the dialog tells {@link #CLOSE_EVENT}. */
	public void addListener(int eventType, Listener listener)
	{
		List<Listener> listeners = m_listeners.get(eventType);
		if (listeners == null)
		{
			listeners = new ArrayList<Listener>();
			m_listeners.put(eventType, listeners);
		}
		listeners.add(listener);
	}

	/** Sets the caption text. */
	public void setText(String text)
	{
		m_caption.setText(text);
	}

	/** When set, pressing a button of the bar closes the dialog. */
	public void setCloseOnButtonClick(boolean close)
	{
		m_closeOnButtonClick = close;
	}

	/** Shows an (HTML) message in the status line, after an icon drawn by the CSS style iconStyle (none if null). */
	public void setStatus(String text, String iconStyle)
	{
		setStatus(text, iconStyle, null);
	}

	/** As {@link #setStatus(String, String)}, followed by a widget (e.g. a link), if not null. */
	public void setStatus(String text, String iconStyle, Widget widget)
	{
		m_statusText.setHTML(text == null ? "" : text);
		m_statusIcon.setStyleName(iconStyle == null ? "" : iconStyle);
		m_statusIcon.setVisible(iconStyle != null);
		m_statusExtra.setWidget(widget);
	}

	public void clearStatus()
	{
		setStatus(null, null);
	}

	/** Shows the page at the URL as the dialog's content. */
	public void setURL(String url)
	{
		Frame frame = new Frame(url);
		frame.setSize("100%", "100%");
		frame.getElement().getStyle().setBorderWidth(0, Unit.PX);
		frame.getElement().getStyle().setProperty("flex", "1 1 auto");
		m_content.clear();
		m_content.add(frame);
	}

	/** Shows the dialog centred in the window, forgetting the button pressed before. */
	public void open()
	{
		m_buttonPressed = null;
		show();
		center();
	}

	/** Shows the dialog where it was; its content is created first if not yet done. */
	@Override
	public void show()
	{
		if (!m_contentCreated)
		{
			m_contentCreated = true;
			createContent(m_content);
		}
		super.show();
	}

	/** Hides the dialog, then tells the {@link #CLOSE_EVENT} listeners. Does nothing if it is not showing. */
	public void close()
	{
		if (!isShowing())
			return;
		hide();
		List<Listener> listeners = m_listeners.get(CLOSE_EVENT);
		if (listeners != null)
		{
			BaseEvent be = new BaseEvent(this, m_buttonPressed);
			for (Listener listener : new ArrayList<Listener>(listeners))
				listener.handleEvent(be);
		}
	}

	/** True while the dialog shows. */
	@Override
	public boolean isVisible()
	{
		return isShowing() && super.isVisible();
	}

	/** Enables the dialog's buttons and keys again. */
	public void enable()
	{
		setEnabled(true);
	}

	/** Disables the dialog's buttons and keys. */
	public void disable()
	{
		setEnabled(false);
	}

	private void setEnabled(boolean enabled)
	{
		m_enabled = enabled;
		if (enabled)
			m_buttonBar.enable();
		else
			m_buttonBar.disable();
		if (m_closeButton != null)
			m_closeButton.setEnabled(enabled);
		setStyleName(getStylePrimaryName() + "-disabled", !enabled);
	}

	/** Moves the showing dialog back inside the window if it got out. */
	public void recalculate()
	{
		if (!isShowing())
			return;
		int left = Math.min(getPopupLeft(), Window.getScrollLeft() + Window.getClientWidth() - getOffsetWidth());
		int top = Math.min(getPopupTop(), Window.getScrollTop() + Window.getClientHeight() - getOffsetHeight());
		setPopupPosition(Math.max(Window.getScrollLeft(), left), Math.max(Window.getScrollTop(), top));
	}

	/** Has no effect in this stand-in (animation is set with {@link #setAnimate}). */
	public void setBlinkModal(boolean blink)
	{
	}

	public void setAnimate(boolean animate)
	{
		setAnimationEnabled(animate);
	}

	/** The dialog never gets smaller than this, in pixels. */
	public void setMinimumSize(int width, int height)
	{
		getElement().getStyle().setPropertyPx("minWidth", width);
		getElement().getStyle().setPropertyPx("minHeight", height);
	}

	/** Size in pixels. */
	public void setSize(int width, int height)
	{
		setPixelSize(width, height);
	}

	/** Width of the whole dialog, in CSS units ("40%" is a share of the window). */
	@Override
	public void setWidth(String width)
	{
		getElement().getStyle().setProperty("width", width);
	}

	/** Height of the whole dialog, in CSS units ("98%" is a share of the window). */
	@Override
	public void setHeight(String height)
	{
		getElement().getStyle().setProperty("height", height);
	}

	/** Width in pixels as shown. */
	public int getWidth()
	{
		return getOffsetWidth();
	}

	/** Height in pixels as shown. */
	public int getHeight()
	{
		return getOffsetHeight();
	}

	/** Position and size, in pixels, of the dialog in the page. */
	public Rectangle getBounds()
	{
		return new Rectangle(getAbsoluteLeft(), getAbsoluteTop(), getOffsetWidth(), getOffsetHeight());
	}

	/** Replaces the CSS style names; null is ignored. */
	@Override
	public void setStyleName(String style)
	{
		if (style != null)
			super.setStyleName(style);
	}

	/** A position and size in pixels. */
	public static class Rectangle
	{
		public final int x;
		public final int y;
		public final int width;
		public final int height;

		public Rectangle(int x, int y, int width, int height)
		{
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}
}
