package ca.syberia.gwt.client.search.tree;

import ca.syberia.gwt.client.ui.TextBoxPlaceholder;

import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.ui.TextBox;

/**A text field widget for a SearchableTree. <br />
 * This text box automatically controls filtering of its tree.
 *  */
public class SearchTreeTextBox extends TextBox {

private static final String LABEL = "Type filter text";

private final SearchableTree m_tree;

private final TextBoxPlaceholder m_placeholder;

/**Constructor for the text field which controls the specified SearchableTree.
 * @param tree
 */
public SearchTreeTextBox(SearchableTree tree) {
	m_tree = tree;

	// Each key release passes the full text. The tree delays the work, so fast typing causes one
	// refresh.
	addKeyUpHandler(new KeyUpHandler() {

		@Override
		public void onKeyUp(KeyUpEvent event) {
			String theText = ((TextBox) event.getSource()).getText();
			tree.setPrefixFilter(theText);
		}
	});

	m_placeholder = new TextBoxPlaceholder(this, LABEL);
}

/**Clears the text field and removes any filter from the tree.
 * 
 */
public void clear() {
	// An empty filter counts as no filter, so all nodes are shown after the tree's delay.
	m_tree.setPrefixFilter("");
	m_placeholder.onClear(this, LABEL);
}

}
