/*
 * Contract for a container of FastTreeItem children: add an existing item or build one from text
 * or a widget, remove items, and look them up by position.
 */
package ca.syberia.gwt.client.tree;

import com.google.gwt.user.client.ui.Widget;

public interface HasFastTreeItems
{
  public abstract void addItem(FastTreeItem item);

  public abstract void removeItem(FastTreeItem item);

  public abstract FastTreeItem addItem(String name);

  public abstract FastTreeItem addItem(Widget widget);

  public abstract FastTreeItem getChild(int index);

  public abstract int getChildCount();

  public abstract int getChildIndex(FastTreeItem child);
}
