// Stand-in for MyGWT's ToolBar (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.widget;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment.VerticalAlignmentConstant;
import com.google.gwt.user.client.ui.HorizontalPanel;

/**
 * A row of {@link ToolItem}s.
 */
public class ToolBar extends Composite
{
	private final HorizontalPanel m_panel = new HorizontalPanel();

	public ToolBar()
	{
		this(HasVerticalAlignment.ALIGN_MIDDLE);
	}

	/** A tool bar whose items are aligned vertically as given. */
	public ToolBar(VerticalAlignmentConstant align)
	{
		initWidget(m_panel);
		setStylePrimaryName("my-toolbar");
		m_panel.setVerticalAlignment(align);
	}

	/** Adds an item at the end; a spacer item makes the bar full width and takes its free width. */
	public void add(ToolItem item)
	{
		m_panel.add(item);
		if (item.isSpacer())
		{
			m_panel.setWidth("100%");
			m_panel.setCellWidth(item, "100%");
		}
	}
}
