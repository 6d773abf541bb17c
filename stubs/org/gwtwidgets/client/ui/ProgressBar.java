// Stand-in for gwt-widgets' ProgressBar (org.gwtwidgets), written from this library's callers; not the original library.
package org.gwtwidgets.client.ui;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.Position;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Widget;

/**
 * A bar filled to a percentage, with the percentage written over it.
 */
public class ProgressBar extends Widget
{
	private final Element m_fill = DOM.createDiv();
	private final Element m_text = DOM.createDiv();

	/** A bar the given number of pixels wide. */
	public ProgressBar(int width)
	{
		setElement(Document.get().createDivElement());
		setStylePrimaryName("gwt-ProgressBar");
		Style css = getElement().getStyle();
		css.setPosition(Position.RELATIVE);
		css.setWidth(width, Unit.PX);
		css.setHeight(16, Unit.PX);
		css.setProperty("border", "1px solid #7f9db9");
		css.setBackgroundColor("white");
		css.setProperty("overflow", "hidden");

		Style fill = m_fill.getStyle();
		fill.setPosition(Position.ABSOLUTE);
		fill.setLeft(0, Unit.PX);
		fill.setTop(0, Unit.PX);
		fill.setHeight(100, Unit.PCT);
		fill.setBackgroundColor("#8fb3e6");
		getElement().appendChild(m_fill);

		Style text = m_text.getStyle();
		text.setPosition(Position.RELATIVE);
		text.setProperty("textAlign", "center");
		text.setProperty("font", "11px sans-serif");
		text.setProperty("lineHeight", "16px");
		getElement().appendChild(m_text);
		setProgress(0);
	}

	/** Border width in pixels (0 for none). */
	public void setBorderWidth(int width)
	{
		getElement().getStyle().setBorderWidth(width, Unit.PX);
	}

	/** Fills the bar to the percentage (kept within 0..100) and shows it as text. */
	public void setProgress(int percent)
	{
		int progress = Math.max(0, Math.min(100, percent));
		m_fill.getStyle().setWidth(progress, Unit.PCT);
		m_text.setInnerText(progress + "%");
	}
}
