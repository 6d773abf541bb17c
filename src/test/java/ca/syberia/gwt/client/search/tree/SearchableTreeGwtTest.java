/*
 * Tests a searchable tree built from three beans: a Configuration root with Network and
 * Acquisition children, each child having a value and an alias. Setup builds a fresh tree for each
 * test, records the node reported to the listener and adds the tree to the page. The tests cover
 * the initial layout, filtering from a search box, selection by click and by value, and new data
 * clearing the selection without telling the listener.
 */
package ca.syberia.gwt.client.search.tree;

import ca.syberia.gwt.client.model.SearchTreeBean;
import ca.syberia.gwt.client.tree.FastTree;
import ca.syberia.gwt.client.tree.FastTreeItem;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.Arrays;

public class SearchableTreeGwtTest extends GWTTestCase {

	private SearchableTree m_tree;

	private SearchTreeNode m_selected;

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	@Override
	protected void gwtSetUp() {
		SearchTreeBean root = new SearchTreeBean("Configuration");
		root.setValue("system");
		SearchTreeBean network = new SearchTreeBean(root, "Network");
		network.setValue("network");
		network.addAlias("Host name");
		SearchTreeBean acquisition = new SearchTreeBean(root, "Acquisition");
		acquisition.setValue("acquisition");
		acquisition.addAlias("Sample rate");
		m_tree = new SearchableTree();
		m_tree.setListener(new SearchTreeListener() {
			public void itemSelected(SearchTreeNode item) {
				m_selected = item;
			}
		});
		// The beans are listed children first, yet the first test expects a single Configuration
		// root with two children.
		m_tree.setData(new SearchTreeModel(Arrays.asList(network, acquisition, root)));
		m_tree.update();
		RootPanel.get().add(m_tree);
	}

	private FastTreeItem node(int index) {
		// Returns the index-th child of the single root item.
		return m_tree.getTree().getChild(0).getChild(index);
	}

	public void testWholeTreeShowsWithItsSingleRootOpen() {
		FastTree tree = m_tree.getTree();
		assertEquals(1, tree.getChildCount());
		assertEquals("Configuration", tree.getChild(0).getText());
		assertTrue(tree.getChild(0).getState());
		assertEquals(2, tree.getChild(0).getChildCount());
		assertTrue(node(0).isVisible());
		assertTrue(node(1).isVisible());
	}

	public void testTypedPrefixFiltersTheTreeUntilItIsDeleted() {
		final SearchTreeTextBox box = new SearchTreeTextBox(m_tree);
		RootPanel.get().add(box);
		box.setText("Sam");
		// The text is set directly, and then a key-up is fired so the box acts on it as if it had
		// been typed.
		DomEvent.fireNativeEvent(Document.get().createKeyUpEvent(false, false, false, false, 'M'), box);

		delayTestFinish(5000);
		// Results are checked after 500 ms, so the filter may apply later; delayTestFinish keeps
		// the test open for up to 5 seconds.
		new Timer() {
			@Override
			public void run() {
				assertEquals("Network", node(0).getText());
				// "Sam" is a prefix of Acquisition's alias "Sample rate", so Network is hidden
				// while Acquisition shows with a bold label. The root stays visible as the path to
				// the match.
				assertFalse(node(0).isVisible());
				assertTrue(node(1).isVisible());
				assertEquals("<b>acquisition</b>", node(1).getHTML().toLowerCase());
				assertTrue(m_tree.getTree().getChild(0).isVisible());

				box.setText("");
				// Clearing the box and firing a backspace key-up is expected to show every node
				// again.
				DomEvent.fireNativeEvent(Document.get().createKeyUpEvent(false, false, false, false, KeyCodes.KEY_BACKSPACE), box);
				new Timer() {
					@Override
					public void run() {
						assertTrue(node(0).isVisible());
						finishTest();
					}
				}.schedule(500);
			}
		}.schedule(500);
	}

	public void testClickSelectsTheNodeAndTellsTheListener() {
		NativeEvent click = Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false);
		// Dispatches the click on the second child of the item's first element.
		node(1).getElement().getFirstChildElement().getChild(1).<Element> cast().dispatchEvent(click);
		assertEquals("acquisition", m_selected.getBean().getValue());
		assertEquals("acquisition", m_tree.getSelectedValue());
		assertTrue(node(1).isSelected());
	}

	public void testSelectionByValueOpensThePathToTheNode() {
		// Collapsing the root first lets the test see selection by value open it again.
		m_tree.getTree().getChild(0).setState(false);
		m_tree.setSelectedByValue("network");
		assertTrue(m_tree.getTree().getChild(0).getState());
		assertEquals("network", m_selected.getBean().getValue());
	}

	public void testNewDataClearsTheSelectionSilently() {
		m_tree.setSelectedByValue("network");
		// A listener that fails on any call shows that setData does not report the cleared
		// selection.
		m_tree.setListener(new SearchTreeListener() {
			public void itemSelected(SearchTreeNode item) {
				fail("told of " + item);
			}
		});
		m_tree.setData(new SearchTreeModel(new SearchTreeBean[] { new SearchTreeBean("Configuration") }));
		assertNull(m_tree.getSelectedValue());
	}
}
