// Stand-in for MyGWT's Menu (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.widget.menu;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A popup list of {@link MenuItem}s, shown by a tool item or as the sub-menu of a menu item.
 * It hides when an item without sub-menu is selected or when the user clicks elsewhere.
 */
public class Menu extends Composite
{
	private final VerticalPanel m_items = new VerticalPanel();
	private final PopupPanel m_popup = new PopupPanel(true, false);
	private String m_subMenuAlign = "bl";
	private Widget m_owner;
	private Menu m_openSubMenu;

	public Menu()
	{
		initWidget(m_items);
		setStylePrimaryName("my-menu");
		m_items.setWidth("100%");
		Style css = m_popup.getElement().getStyle();
		css.setBackgroundColor("white");
		css.setProperty("border", "1px solid #99bbe8");
		css.setProperty("padding", "2px");
		m_popup.setWidget(this);
		m_popup.addCloseHandler(new CloseHandler<PopupPanel>()
		{
			public void onClose(CloseEvent<PopupPanel> event)
			{
				closeSubMenu();
			}
		});
	}

	public void add(MenuItem item)
	{
		item.m_parentMenu = this;
		m_items.add(item);
	}

	/**
	 * How the menu lines up with the widget that shows it: first letter 'b' (below it) or 't' (above it),
	 * second letter 'l' (left edges together) or 'r' (right edges together). The default is "bl".
	 */
	public void setSubMenuAlign(String align)
	{
		if (align != null && align.length() == 2)
			m_subMenuAlign = align;
	}

	/** Shows the menu next to the owner widget, lined up as set by {@link #setSubMenuAlign}. */
	public void show(final Widget owner)
	{
		m_owner = owner;
		m_popup.removeAutoHidePartner(owner.getElement());
		m_popup.addAutoHidePartner(owner.getElement());
		m_popup.setPopupPositionAndShow(new PopupPanel.PositionCallback()
		{
			public void setPosition(int offsetWidth, int offsetHeight)
			{
				int left = owner.getAbsoluteLeft();
				if (m_subMenuAlign.charAt(1) == 'r')
					left += owner.getOffsetWidth() - offsetWidth;
				int top = owner.getAbsoluteTop();
				top += m_subMenuAlign.charAt(0) == 't' ? -offsetHeight : owner.getOffsetHeight();
				m_popup.setPopupPosition(Math.max(0, left), Math.max(0, top));
			}
		});
	}

	public void hide()
	{
		m_popup.hide();
	}

	public boolean isShowing()
	{
		return m_popup.isShowing();
	}

	/** Shows this menu at the right of the item, as its sub-menu. */
	void showBeside(final MenuItem item)
	{
		Menu parent = item.m_parentMenu;
		if (parent == null || parent.m_openSubMenu == this && isShowing())
			return;
		parent.closeSubMenu();
		parent.m_openSubMenu = this;
		m_owner = item;
		// clicks in this menu must not auto-hide the menus it hangs from
		for (Menu menu = parent; menu != null; menu = menu.getParentMenu())
		{
			menu.m_popup.removeAutoHidePartner(m_popup.getElement());
			menu.m_popup.addAutoHidePartner(m_popup.getElement());
		}
		m_popup.setPopupPositionAndShow(new PopupPanel.PositionCallback()
		{
			public void setPosition(int offsetWidth, int offsetHeight)
			{
				m_popup.setPopupPosition(item.getAbsoluteLeft() + item.getOffsetWidth(), item.getAbsoluteTop());
			}
		});
	}

	void closeSubMenu()
	{
		if (m_openSubMenu != null)
		{
			m_openSubMenu.hide();
			m_openSubMenu = null;
		}
	}

	/** Hides this menu and the menus it hangs from. */
	void hideAll()
	{
		Menu parent = getParentMenu();
		hide();
		if (parent != null)
			parent.hideAll();
	}

	private Menu getParentMenu()
	{
		return m_owner instanceof MenuItem ? ((MenuItem) m_owner).m_parentMenu : null;
	}
}
