/*
 * Extends AbstractButtonBase with mouse over, out, down and up handlers that pass each event on to
 * this button's matching no-argument onMouseOver, onMouseOut, onMouseDown or onMouseUp method,
 * which receives no event details. Every constructor leads into the three-argument one, which
 * passes the html and a possibly null click handler to the base and then registers the handlers.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;

/**
 * Custom button widget.
 */
public class Button extends AbstractButtonBase {

	public Button() {
		this("");
	}

	public Button(String html) {
		this(html, null);
	}

	public Button(String html, ClickHandler clickHandler) {
		super(html, clickHandler);
		addHandlers();
	}

	/**
	 * Called once per instance from the constructor; calling it again would register a second set
	 * of forwarding handlers.
	 */
	private void addHandlers() {
		addMouseOverHandler(new MouseOverHandler() {
			@Override
			public void onMouseOver(MouseOverEvent event) {
				Button.this.onMouseOver();
			}
		});
		addMouseOutHandler(new MouseOutHandler() {
			@Override
			public void onMouseOut(MouseOutEvent event) {
				Button.this.onMouseOut();
			}
		});
		addMouseDownHandler(new MouseDownHandler() {
			@Override
			public void onMouseDown(MouseDownEvent event) {
				Button.this.onMouseDown();
			}
		});
		addMouseUpHandler(new MouseUpHandler() {
			@Override
			public void onMouseUp(MouseUpEvent event) {
				Button.this.onMouseUp();
			}
		});
	}
}
