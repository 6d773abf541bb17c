/*
 * A page-style vertical panel with a title label first, followed by added widgets. Accordions also
 * go into a list, so isNeedsLogOn can check whether any of them allows expansion.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class AccordionView extends Composite
{
  private final List<Accordion> m_accordions = new ArrayList<Accordion>();
  private Label m_titleLabel;
  VerticalPanel m_mainPanel;
  
  public AccordionView()
  {
    // createUi assigns m_mainPanel and m_titleLabel, so it must run before setViewTitle, add or
    // remove.
    initWidget(createUi());
    setStyleName("nmx-page");
  }
  
  public AccordionView(String title)
  {
  	this();
  	setViewTitle(title);
  }  
  
  public void setViewTitle(String name)
  {
    m_titleLabel.setText(name);
  }
  
  public void add(Widget widget)
  {
    m_mainPanel.add(widget);
  }
  
  public boolean remove(Widget widget)
  {
    // A null widget returns false without touching the panel.
    return widget == null ? false : m_mainPanel.remove(widget);
  }

  protected Widget createUi()
  {
    m_mainPanel = new VerticalPanel();
    m_mainPanel.setSpacing(10);
    m_titleLabel = new Label();
    m_titleLabel.setStyleName("nmx-page-title");
    m_mainPanel.add(m_titleLabel);
    return m_mainPanel;
  }

  public void addAccordion(Accordion accordion)
  {
    accordion.setWidth("100%");
    m_accordions.add(accordion);
    add(accordion);
  }
  
  public void removeAccordion(Accordion accordion)
  {
    // An accordion that was never added leaves both the list and the panel unchanged.
    m_accordions.remove(accordion);
    remove(accordion);
  }
  
  protected List<Accordion> getAccordions()
  {
    return m_accordions;
  }

  // true unless some accordion allows expansion via isExpandAllowed(false)
  public boolean isNeedsLogOn()
  {
    // With no accordions the loop is skipped and the result is true.
    for(Accordion accordion : getAccordions())
    {
      if (accordion.isExpandAllowed(false))
      {
        return false;
      }
    }
    return true;
  }
}
