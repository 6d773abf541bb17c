// Stand-in for MyGWT's Button (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;

import java.util.ArrayList;
import java.util.List;

import net.mygwt.ui.client.event.BaseEvent;
import net.mygwt.ui.client.event.SelectionListener;

/**
 * A push button whose text is HTML; a click on the enabled button tells its selection listeners.
 */
public class Button extends com.google.gwt.user.client.ui.Button
{
	private final int m_buttonId;
	private final List<SelectionListener> m_listeners = new ArrayList<SelectionListener>();

	public Button(String text)
	{
		this(text, -1);
	}

	public Button(String text, SelectionListener listener)
	{
		this(text, -1);
		addSelectionListener(listener);
	}

	/** A button of a dialog, known by its id. */
	Button(String text, int buttonId)
	{
		super(text);
		m_buttonId = buttonId;
		getElement().getStyle().setProperty("margin", "2px");
		addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				if (!isEnabled())
					return;
				BaseEvent be = new BaseEvent(Button.this, Button.this);
				for (SelectionListener listener : new ArrayList<SelectionListener>(m_listeners))
					listener.widgetSelected(be);
			}
		});
	}

	public void addSelectionListener(SelectionListener listener)
	{
		m_listeners.add(listener);
	}

	/** The id given by the dialog that made the button, -1 for other buttons. */
	public int getButtonId()
	{
		return m_buttonId;
	}

	/** Sets the button's text, which may hold HTML (e.g. "Commit&lt;sup&gt;*&lt;/sup&gt;"). */
	@Override
	public void setText(String text)
	{
		setHTML(text);
	}

	public void enable()
	{
		setEnabled(true);
	}

	public void disable()
	{
		setEnabled(false);
	}
}
