/*
 * Keeps a tree of FastTreeItems under a hidden root item, opened at construction, and tracks one
 * selected item. Structural calls delegate to the root. FastTreeItem reports widget changes and
 * removals back through adoptWidget, orphanWidget and onRemove. One click listener on the tree's
 * div finds the clicked item by walking down from the root, then either toggles it or selects it
 * and fires a SelectionEvent. m_widgets records which item owns each content widget, which serves
 * the Panel iteration and removal.
 */
package ca.syberia.gwt.client.tree;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.logical.shared.HasSelectionHandlers;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A tree of {@link FastTreeItem}s. A click on an item selects it, a click on its toggle opens or closes it;
 * the selection is told to the {@link SelectionHandler}s.
 */
public class FastTree extends Panel implements HasFastTreeItems, HasSelectionHandlers<FastTreeItem> {

	private static final String STYLE_NAME = "gwt-FastTree";

	/**
	 * The hidden item that holds the items at the top of the tree.
	 */
	final FastTreeItem m_root = new FastTreeItem();

	/**
	 * Maps each adopted content widget to its item; iterator and remove work from this map.
	 */
	private final Map<Widget, FastTreeItem> m_widgets = new HashMap<Widget, FastTreeItem>();

	/**
	 * Null when nothing is selected. onRemove clears it when the selected item or one of its
	 * ancestors is removed.
	 */
	private FastTreeItem m_selectedItem;

	public FastTree() {
		setElement(DOM.createDiv());
		setStyleName(STYLE_NAME);
		// Only the root's children element is attached, so the root's own toggle and content row
		// never appear.
		getElement().appendChild(m_root.m_childrenElement);
		m_root.setTree(this);
		// setTree first, so that items added later pick up this tree through addItem. The root is
		// then opened so the top-level items show.
		m_root.setState(true);
		// Clicks anywhere inside the tree reach onBrowserEvent through this one sink.
		sinkEvents(Event.ONCLICK);
	}

	@Override
	public void addItem(FastTreeItem item) {
		m_root.addItem(item);
	}

	@Override
	public FastTreeItem addItem(String html) {
		return m_root.addItem(html);
	}

	@Override
	public FastTreeItem addItem(Widget widget) {
		return m_root.addItem(widget);
	}

	@Override
	public void removeItem(FastTreeItem item) {
		m_root.removeItem(item);
	}

	/**
	 * Removes all the items.
	 */
	public void removeItems() {
		m_root.removeItems();
	}

	@Override
	public FastTreeItem getChild(int index) {
		return m_root.getChild(index);
	}

	@Override
	public int getChildCount() {
		return m_root.getChildCount();
	}

	@Override
	public int getChildIndex(FastTreeItem child) {
		return m_root.getChildIndex(child);
	}

	public FastTreeItem getSelectedItem() {
		return m_selectedItem;
	}

	public void setSelectedItem(FastTreeItem item) {
		setSelectedItem(item, true);
	}

	public void setSelectedItem(FastTreeItem item, boolean fireEvents) {
		onSelection(item, fireEvents, true);
	}

	/**
	 * Opens the ancestors of the selected item and scrolls it into view.
	 */
	public void ensureSelectedItemVisible() {
		if (m_selectedItem == null)
			return;
		// getParentItem returns null for a top-level item, so the loop stops before the hidden
		// root.
		for (FastTreeItem parent = m_selectedItem.getParentItem(); parent != null; parent = parent.getParentItem())
			parent.setState(true);
		m_selectedItem.m_contentElement.scrollIntoView();
	}

	@Override
	public HandlerRegistration addSelectionHandler(SelectionHandler<FastTreeItem> handler) {
		return addHandler(handler, SelectionEvent.getType());
	}

	/**
	 * Selects an item.
	 * @param item the item, or <code>null</code> to clear the selection
	 * @param fireEvents <code>true</code> to tell the selection handlers
	 * @param moveFocus <code>true</code> to scroll the item into view
	 */
	protected void onSelection(FastTreeItem item, boolean fireEvents, boolean moveFocus) {
		// The old item is unmarked first, even when the same item is selected again. Passing null
		// only clears the selection, with no event.
		if (m_selectedItem != null)
			m_selectedItem.setSelected(false);
		m_selectedItem = item;
		if (item == null)
			return;
		item.setSelected(true);
		if (moveFocus)
			item.m_contentElement.scrollIntoView();
		if (fireEvents)
			SelectionEvent.fire(this, item);
	}

	@Override
	public void onBrowserEvent(Event event) {
		if (DOM.eventGetType(event) == Event.ONCLICK) {
			Element target = Element.as(event.getEventTarget());
			// The target can be the toggle, the content or anything inside either.
			FastTreeItem item = findItem(m_root, target);
			if (item != null) {
				// A click on the toggle only opens or closes the item and leaves the selection
				// unchanged.
				if (item.m_toggleElement.isOrHasChild(target))
					item.setState(!item.getState());
				else
					onSelection(item, true, true);
			}
		}
		// The base Panel handling runs for every event, after any toggle or selection.
		super.onBrowserEvent(event);
	}

	/**
	 * A depth-first search that descends only into the child whose element contains the target.
	 * The content element's parent is the row holding toggle and content, so a hit there returns
	 * that child. Otherwise the target lies in the child's children area and the search continues
	 * inside it. Null means the target is in no item's row.
	 */
	private FastTreeItem findItem(FastTreeItem parent, Element target) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			FastTreeItem child = parent.getChild(i);
			if (child.getElement().isOrHasChild(target)) {
				if (child.m_contentElement.getParentElement().isOrHasChild(target))
					return child;
				return findItem(child, target);
			}
		}
		return null;
	}

	void onRemove(FastTreeItem item) {
		// Walks from the selection up through its ancestors. If the removed item is among them,
		// the selection is dropped without a SelectionEvent. getParentItem stops at the top level,
		// so the hidden root is never compared.
		for (FastTreeItem selected = m_selectedItem; selected != null; selected = selected.getParentItem()) {
			if (selected == item) {
				m_selectedItem.setSelected(false);
				m_selectedItem = null;
				return;
			}
		}
	}

	/**
	 * adopt makes the tree the widget's logical parent; the map entry lets remove find the owning
	 * item again.
	 */
	void adoptWidget(Widget widget, FastTreeItem item) {
		m_widgets.put(widget, item);
		adopt(widget);
	}

	void orphanWidget(Widget widget) {
		orphan(widget);
		m_widgets.remove(widget);
	}

	@Override
	public Iterator<Widget> iterator() {
		// Iterates a copy of the keys, so widgets can be removed during iteration without
		// disturbing the map.
		return new ArrayList<Widget>(m_widgets.keySet()).iterator();
	}

	@Override
	public boolean remove(Widget widget) {
		// Only widgets adopted through an item are known; others return false. The item's
		// setWidget(null) detaches the widget and calls orphanWidget, which drops the map entry.
		FastTreeItem item = m_widgets.get(widget);
		if (item == null)
			return false;
		item.setWidget(null);
		return true;
	}
}
