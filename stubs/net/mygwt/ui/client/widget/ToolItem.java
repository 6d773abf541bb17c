// Stand-in for MyGWT's ToolItem (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.widget;

import net.mygwt.ui.client.widget.menu.Menu;

/**
 * An item of a {@link ToolBar}: a button ({@link #PUSH}), a button with a drop-down menu ({@link #MENU})
 * or an empty spacer that takes the tool bar's free width ({@link #SPACER}).
 */
public class ToolItem extends Item
{
	/** Style: an empty item that fills the tool bar's free width. */
	public static final int SPACER = 1 << 20;

	private final boolean m_spacer;
	private Menu m_menu;

	public ToolItem(int style)
	{
		super(style, "my-toolitem", "&#9662;");
		m_spacer = (style & SPACER) != 0;
		if (m_spacer)
			removeStyleName("my-item");
	}

	/** The menu shown below the item when it is clicked (a second click hides it). */
	public void setMenu(Menu menu)
	{
		m_menu = menu;
	}

	boolean isSpacer()
	{
		return m_spacer;
	}

	/** Tells the selection listeners, then shows or hides the menu. */
	@Override
	protected void onSelect()
	{
		if (m_spacer)
			return;
		fireSelection();
		if (m_menu != null)
		{
			if (m_menu.isShowing())
				m_menu.hide();
			else
				m_menu.show(this);
		}
	}
}
