/*
 * Base for a focusable button drawn as a div with left, centre and right spacers, where the centre
 * holds an icon container followed by a text container. Enabling or disabling switches both
 * click-event sinking and the "disabled" dependent style together. Subclasses call the protected
 * mouse hooks to move between the hover and down styles. m_pushed records a held press, so hover
 * is not shown while the button is held, and leaving the button counts as a release.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.FocusWidget;

public abstract class AbstractButtonBase extends FocusWidget
{
  protected static final String STYLE_NAME = "nmx-button";
  
  protected static final String HOVER = "hover";
  protected static final String DOWN = "down";
  protected static final String DISABLED = "disabled";
  
  /**
   * True from onMouseDown until onMouseUp, either called directly or through onMouseOut.
   */
  private boolean m_pushed;
  
  /**
   * Field initializers run before the constructor body, so both containers already exist when
   * createElement appends them.
   */
  private final InLineSpacer m_iconContainer = new InLineSpacer();
  private final InLineSpacer m_textContainer = new InLineSpacer();

  
  public AbstractButtonBase(String text)
  {
    this(text, null, null);
  }
  
  public AbstractButtonBase(String text, ClickHandler clickHandler)
  {
    this(text, null, clickHandler);
  }
  
  public AbstractButtonBase(String text, String iconStyle)
  {
    this(text, iconStyle, null);
  }
  
  public AbstractButtonBase(String text, String iconStyle, ClickHandler clickHandler)
  {
    super();
    
    // The root element must be set before any style or text call, because those calls act on it.
    setElement(createElement());
    
    setStylePrimaryName(STYLE_NAME);
    setEnabled(true);
    
    setText(text);
    if (iconStyle != null)
    {
      setIconStyle(iconStyle);
    }
    
    if (clickHandler != null)
    {
      addClickHandler(clickHandler);
    }
  }
  
  public void setIconStyle(String iconStyle)
  {
    m_iconContainer.setStyleName(iconStyle);
  }
  
  public void setText(String text)
  {
    m_textContainer.setText(text);
  }
  
  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    if (enabled)
    {
      // Click events are sunk only while the button is enabled, so a disabled button gets no DOM
      // clicks.
      sinkEvents(Event.getTypeInt(ClickEvent.getType().getName()));
      removeStyleDependentName(DISABLED);
    }
    else
    {
      unsinkEvents(Event.getTypeInt(ClickEvent.getType().getName()));
      addStyleDependentName(DISABLED);
    }
  }
  
  protected void onMouseDown()
  {
    // Hover is dropped on press so that the down style is not combined with it.
    removeStyleDependentName(HOVER);
    m_pushed = true;
    addStyleDependentName(DOWN);
  }
  
  protected void onMouseUp()
  {
    removeStyleDependentName(DOWN);
    m_pushed = false;
  }
  
  protected void onMouseOver()
  {
    if (!m_pushed)
    {
      addStyleDependentName(HOVER);
    }
  }
  
  protected void onMouseOut()
  {
    removeStyleDependentName(HOVER);
    // Trace: press, then drag out. Hover is removed, onMouseUp clears the down style, and m_pushed
    // becomes false, so returning over the button shows hover again.
    if (m_pushed)
    {
      onMouseUp();
    }
  }
  
  private Element createElement()
  {
    final Spacer left = new Spacer();
    left.setStyleName("nmx-button-left");
    final Spacer right = new Spacer();
    right.setStyleName("nmx-button-right");
    final Spacer centre = new Spacer();
    centre.setStyleName("nmx-button-centre");
    
    final Element button = DOM.createDiv();
    DOM.appendChild(button, left.getElement());
    DOM.appendChild(button, centre.getElement());
      DOM.appendChild(centre.getElement(), m_iconContainer.getElement());
      DOM.appendChild(centre.getElement(), m_textContainer.getElement());
    DOM.appendChild(button, right.getElement());

    return button;
  }
}
