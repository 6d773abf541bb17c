package ca.syberia.gwt.client.search.tree;

/**A Listener for notification on tree item selected.
 */
public interface SearchTreeListener {

/**Fires when a tree item is selected.
 * 
 * @param item
 */
void itemSelected(SearchTreeNode item);

}
