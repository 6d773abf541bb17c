package ca.syberia.gwt.client.tree;

import com.google.gwt.dom.client.Style.Display;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.HasHTML;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of a {@link FastTree}: a row of an open/close toggle and a content (text, HTML or a widget),
 * followed by the child items, which show while the item is open.
 */
public class FastTreeItem extends UIObject implements HasHTML, HasFastTreeItems {

	/**
	 * Changes the content element of tree items, e.g. to mark a branch.
	 */
	public interface TreeItemModifier {
		void modify(FastTreeItem treeItem, Element contentElement);
	}

	private static final String STYLE_NAME = "gwt-FastTreeItem";

	/**
	 * Toggle text for an open item, and for a closed one below. An item without children shows no
	 * toggle text.
	 */
	private static final String OPEN = "\u25BE";

	private static final String CLOSED = "\u25B8";

	/**
	 * Package-visible so that FastTree can hit-test clicks and scroll to the content.
	 */
	final Element m_toggleElement;

	final Element m_contentElement;

	final Element m_childrenElement;

	private final List<FastTreeItem> m_children = new ArrayList<FastTreeItem>();

	private FastTreeItem m_parent;

	private FastTree m_tree;

	private Widget m_widget;

	private boolean m_open;

	public FastTreeItem() {
		setElement(DOM.createDiv());
		setStyleName(STYLE_NAME);
		Element row = DOM.createDiv();
		// Keeps the toggle and the content on one line.
		row.getStyle().setProperty("whiteSpace", "nowrap");
		row.getStyle().setProperty("cursor", "pointer");
		m_toggleElement = DOM.createSpan();
		m_toggleElement.setClassName(STYLE_NAME + "-toggle");
		m_toggleElement.getStyle().setDisplay(Display.INLINE_BLOCK);
		// A fixed toggle width keeps the contents aligned whether or not a toggle is shown.
		m_toggleElement.getStyle().setWidth(1, Unit.EM);
		m_contentElement = DOM.createSpan();
		m_contentElement.setClassName(STYLE_NAME + "-content");
		m_contentElement.getStyle().setPadding(1, Unit.PX);
		m_childrenElement = DOM.createDiv();
		m_childrenElement.getStyle().setPaddingLeft(1, Unit.EM);
		// Children are hidden until setState(true).
		m_childrenElement.getStyle().setDisplay(Display.NONE);
		row.appendChild(m_toggleElement);
		row.appendChild(m_contentElement);
		getElement().appendChild(row);
		getElement().appendChild(m_childrenElement);
	}

	public FastTreeItem(String html) {
		this();
		setHTML(html);
	}

	public FastTreeItem(Widget widget) {
		this();
		setWidget(widget);
	}

	@Override
	public void addItem(FastTreeItem item) {
		// Re-adding a child of this item does nothing; it is not moved to the end.
		if (item.m_parent == this)
			return;
		// An item under another parent is moved here.
		if (item.m_parent != null)
			item.m_parent.removeItem(item);
		m_children.add(item);
		item.m_parent = this;
		m_childrenElement.appendChild(item.getElement());
		// The tree is set after the element is attached, so the item's widgets are adopted by this
		// item's tree, or orphaned when it has none.
		item.setTree(m_tree);
		updateToggle();
	}

	@Override
	public FastTreeItem addItem(String html) {
		FastTreeItem item = new FastTreeItem(html);
		addItem(item);
		return item;
	}

	@Override
	public FastTreeItem addItem(Widget widget) {
		FastTreeItem item = new FastTreeItem(widget);
		addItem(item);
		return item;
	}

	@Override
	public void removeItem(FastTreeItem item) {
		// An item that is not a child is ignored.
		if (!m_children.remove(item))
			return;
		// The tree is told first, while the item is still linked to its parent, so the walk up
		// from the selection can still reach it.
		if (m_tree != null)
			m_tree.onRemove(item);
		item.setTree(null);
		item.m_parent = null;
		m_childrenElement.removeChild(item.getElement());
		updateToggle();
	}

	/**
	 * Removes all the child items.
	 */
	public void removeItems() {
		// Removes from the front until no child is left.
		while (!m_children.isEmpty())
			removeItem(m_children.get(0));
	}

	@Override
	public FastTreeItem getChild(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getChildCount() - 1.
		return m_children.get(index);
	}

	@Override
	public int getChildCount() {
		return m_children.size();
	}

	@Override
	public int getChildIndex(FastTreeItem child) {
		// Returns -1 if the item is not a child of this one.
		return m_children.indexOf(child);
	}

	/**
	 * @return the parent item, or <code>null</code> for an item at the top of its tree or outside any tree
	 */
	public FastTreeItem getParentItem() {
		// The tree's hidden root is never returned as a parent.
		return (m_tree != null && m_parent == m_tree.m_root) ? null : m_parent;
	}

	/**
	 * @return the tree this item is in, or <code>null</code>
	 */
	public FastTree getTree() {
		return m_tree;
	}

	/**
	 * Opens or closes the item, showing or hiding its children.
	 * @param open <code>true</code> to open
	 */
	public void setState(boolean open) {
		// An item without children may be open. Its toggle stays empty until a child is added.
		m_open = open;
		m_childrenElement.getStyle().setDisplay(open ? Display.BLOCK : Display.NONE);
		updateToggle();
	}

	/**
	 * @return <code>true</code> if the item is open
	 */
	public boolean getState() {
		return m_open;
	}

	/**
	 * @return <code>true</code> if this item is the selected item of its tree
	 */
	public boolean isSelected() {
		return m_tree != null && m_tree.getSelectedItem() == this;
	}

	/**
	 * Applies a modifier to the content of this item and of each of its ancestors.
	 * @param modifier
	 */
	public void modifyBranch(TreeItemModifier modifier) {
		// Stops at the top item, so the hidden root is never modified.
		for (FastTreeItem item = this; item != null; item = item.getParentItem())
			modifier.modify(item, item.m_contentElement);
	}

	@Override
	public String getHTML() {
		return m_contentElement.getInnerHTML();
	}

	@Override
	public void setHTML(String html) {
		// The widget is detached and orphaned before the content is overwritten.
		setWidget(null);
		m_contentElement.setInnerHTML(html);
	}

	@Override
	public String getText() {
		return m_contentElement.getInnerText();
	}

	@Override
	public void setText(String text) {
		setWidget(null);
		m_contentElement.setInnerText(text);
	}

	/**
	 * @return the widget shown as the content, or <code>null</code>
	 */
	public Widget getWidget() {
		return m_widget;
	}

	/**
	 * Shows a widget as the content of this item.
	 * @param widget the widget, or <code>null</code> to remove the current one
	 */
	public void setWidget(Widget widget) {
		// The old widget is orphaned from the tree and its element removed before the new one goes
		// in.
		if (m_widget != null) {
			if (m_tree != null)
				m_tree.orphanWidget(m_widget);
			m_contentElement.removeChild(m_widget.getElement());
		}
		m_widget = widget;
		// Clears any text or HTML shown before.
		m_contentElement.setInnerHTML("");
		if (widget != null) {
			// The widget leaves its earlier parent before its element is moved here.
			widget.removeFromParent();
			m_contentElement.appendChild(widget.getElement());
			// Outside a tree the widget is only attached here. setTree adopts it when the item
			// joins a tree.
			if (m_tree != null)
				m_tree.adoptWidget(widget, this);
		}
	}

	void setTree(FastTree tree) {
		// Nothing changes for the same tree. This also ends the recursion early.
		if (m_tree == tree)
			return;
		// The widget is orphaned from the old tree before it is adopted by the new one.
		if (m_tree != null && m_widget != null)
			m_tree.orphanWidget(m_widget);
		m_tree = tree;
		if (tree != null && m_widget != null)
			tree.adoptWidget(m_widget, this);
		// The whole subtree follows this item into the new tree, or out of any tree.
		for (FastTreeItem child : m_children)
			child.setTree(tree);
	}

	void setSelected(boolean selected) {
		if (selected) {
			// Both an inline background and a style class mark the selection. The else branch
			// removes both.
			m_contentElement.getStyle().setBackgroundColor("#c3d9ff");
			m_contentElement.addClassName(STYLE_NAME + "-selected");
		} else {
			m_contentElement.getStyle().clearBackgroundColor();
			m_contentElement.removeClassName(STYLE_NAME + "-selected");
		}
	}

	private void updateToggle() {
		// With no children the toggle is empty, whatever the open state.
		m_toggleElement.setInnerText(m_children.isEmpty() ? "" : (m_open ? OPEN : CLOSED));
	}
}
