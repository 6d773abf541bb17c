// Stand-in for MyGWT's MenuItem (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.widget.menu;

import net.mygwt.ui.client.widget.Item;

/**
 * An item of a {@link Menu}: a plain item ({@link #PUSH}) or one with a sub-menu ({@link #MENU}).
 */
public class MenuItem extends Item
{
	Menu m_parentMenu;
	private Menu m_subMenu;

	public MenuItem(int style)
	{
		super(style, "my-menuitem", "&#9656;");
	}

	/** The menu shown at the right of this item when it is clicked or the mouse enters it. */
	public void setSubMenu(Menu menu)
	{
		m_subMenu = menu;
	}

	/** Opens the sub-menu, if any, else hides the menus; then tells the selection listeners. */
	@Override
	protected void onSelect()
	{
		if (m_subMenu != null)
			m_subMenu.showBeside(this);
		else if (m_parentMenu != null)
			m_parentMenu.hideAll();
		fireSelection();
	}

	@Override
	protected void onMouseOver()
	{
		if (m_subMenu != null)
			m_subMenu.showBeside(this);
		else if (m_parentMenu != null)
			m_parentMenu.closeSubMenu();
	}
}
