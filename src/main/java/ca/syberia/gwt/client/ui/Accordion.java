/*
 * An expandable panel whose header is a styled label showing a name, which setName can change
 * later.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.Label;

public class Accordion extends ExpandablePanel
{
  private static final String NAME_LABEL_STYLE_CLASS = "nmx-accordion-name";

  private final Label m_nameLabel;

  public  Accordion(String name)
  {
    super(new Label(name));
    // The cast holds because the header given to super is a Label.
    m_nameLabel = (Label) getHeaderWidget();
    m_nameLabel.setStyleName(NAME_LABEL_STYLE_CLASS);
  }

  public void setName(String name)
  {
    m_nameLabel.setText(name);
  }
}
