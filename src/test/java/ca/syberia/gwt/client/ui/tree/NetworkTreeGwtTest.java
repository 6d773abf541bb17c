/*
 * Builds a small network tree before each test and attaches it to the root panel. A root holds two
 * groups, Ridge with two instruments and Valley with one, each with an alias, inside a navigation
 * tree that has one search control. m_recorder is registered with the UI event broker to collect
 * the context objects of change events. gwtTearDown unregisters it and detaches the tree so tests
 * do not see each other's state. Tests drive the tree through DOM events, broker events and direct
 * node changes, then check views, search results and recorded objects.
 */
package ca.syberia.gwt.client.ui.tree;

import ca.syberia.gwt.client.context.ContextObject;
import ca.syberia.gwt.client.context.ContextObjectChangedEvent;
import ca.syberia.gwt.client.context.SelectContextObjectEvent;
import ca.syberia.gwt.client.event.UiEvent;
import ca.syberia.gwt.client.event.UiEventBroker;
import ca.syberia.gwt.client.event.UiEventHandler;
import ca.syberia.gwt.client.model.InstrumentBean;
import ca.syberia.gwt.client.model.InstrumentGroupBean;
import ca.syberia.gwt.client.model.InstrumentModel;
import ca.syberia.gwt.client.model.NmxInstrumentIdBean;
import ca.syberia.gwt.client.navigation.InstrumentObject;
import ca.syberia.gwt.client.tree.FastTreeItem;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NetworkTreeGwtTest extends GWTTestCase {

	private NetworkTreeSearchControl m_search;
	private InstrumentGroupNetworkTreeNode m_ridge;
	private InstrumentGroupNetworkTreeNode m_valley;
	private InstrumentNetworkTreeNode m_titan;
	private InstrumentNetworkTreeNode m_carina;
	private NetworkTree m_tree;

	/**
	 * Context objects from each ContextObjectChangedEvent published during a test, in publish
	 * order.
	 */
	private final List<ContextObject> m_changed = new ArrayList<ContextObject>();
	private final UiEventHandler m_recorder = new UiEventHandler() {
		// Only change events are requested, so select requests and other events do not reach the
		// recorder.
		public Set<String> getEventsOfInterest() {
			return Collections.singleton(ContextObjectChangedEvent.EVENT_NAME);
		}

		public void handleEvent(UiEvent event) {
			m_changed.add(((ContextObjectChangedEvent) event).getContextObject());
		}
	};

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	@Override
	protected void gwtSetUp() {
		NetworkTreeRoot root = new NetworkTreeRoot();
		// The search control is built on the root before any node is added; later tests expect its
		// index to follow additions, removals and merges.
		m_search = new NetworkTreeSearchControl(root);
		m_ridge = new InstrumentGroupNetworkTreeNode(root, new InstrumentGroupBean("Ridge"));
		root.addChild(m_ridge);
		m_titan = addInstrument(m_ridge, InstrumentModel.TITAN, 301, "RG1");
		m_carina = addInstrument(m_ridge, InstrumentModel.CARINA, 302, "RG2");
		m_valley = new InstrumentGroupNetworkTreeNode(root, new InstrumentGroupBean("Valley"));
		root.addChild(m_valley);
		addInstrument(m_valley, InstrumentModel.TAURUS, 401, "VL1");
		// The search control is the only control given to the tree, and type() writes into the
		// first input element found in the tree.
		m_tree = new NavigationNetworkTree(root, new NetworkTreeControl[] { m_search });
		RootPanel.get().add(m_tree);
		// Registered after the tree is built, so anything published during construction is not
		// recorded.
		UiEventBroker.getInstance().registerEventHandler(m_recorder);
	}

	@Override
	protected void gwtTearDown() {
		// Removal names the event as well as the handler.
		UiEventBroker.getInstance().removeEventHandler(ContextObjectChangedEvent.EVENT_NAME, m_recorder);
		RootPanel.get().remove(m_tree);
	}

	private static InstrumentNetworkTreeNode addInstrument(InstrumentGroupNetworkTreeNode group, InstrumentModel model, int serial,
			String alias) {
		// The group's name is passed along, and the alias is added before the node joins the
		// group.
		InstrumentNetworkTreeNode node = new InstrumentNetworkTreeNode(group, new InstrumentBean(new NmxInstrumentIdBean(model, serial)),
				group.getGroup().getName());
		node.addAlias(alias);
		group.addChild(node);
		return node;
	}

	public void testClickOnInstrumentPublishesItsObject() {
		((FastTreeItem) m_titan.getView()).getWidget().getElement()
				.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));

		// Clicking the item's widget must select the node, and the published change event must
		// carry the node's instrument object.
		assertTrue(m_titan.getView().isSelected());
		assertTrue(m_titan.getContextObject() instanceof InstrumentObject);
		assertTrue(m_changed.contains(m_titan.getContextObject()));
	}

	public void testTypedPrefixShowsMatchesWithTheirGroupsAndClearingRestores() {
		// Search runs from a key-up, and the results are checked 500 ms later rather than at once.
		type("Car");
		delayTestFinish(5000);
		new Timer() {
			@Override
			public void run() {
				// Only Carina matches "Car"; its group stays visible and is expanded, while Titan
				// and the Valley group are hidden.
				assertTrue(m_carina.getView().isVisible());
				assertTrue(m_ridge.getView().isVisible());
				assertTrue(m_ridge.getView().isExpanded());
				assertFalse(m_titan.getView().isVisible());
				assertFalse(m_valley.getView().isVisible());

				// Clearing the text must show every node again and collapse the group it had
				// opened.
				type("");
				new Timer() {
					@Override
					public void run() {
						assertTrue(m_titan.getView().isVisible());
						assertTrue(m_valley.getView().isVisible());
						assertFalse(m_ridge.getView().isExpanded());
						finishTest();
					}
				}.schedule(500);
			}
		}.schedule(500);
	}

	private void type(String text) {
		InputElement input = m_tree.getElement().getElementsByTagName("input").getItem(0).cast();
		input.setValue(text);
		// A key-up with key code 0 is enough to start the search once the value is set.
		input.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, 0));
	}

	public void testBookmarkedObjectIdSelectsItsNode() {
		// A select request with this id must select Carina, expand its group and publish its
		// context object.
		UiEventBroker.getInstance().publishEvent(new SelectContextObjectEvent(m_tree, "ridge-carina_0302"));

		assertTrue(m_carina.getView().isSelected());
		assertTrue("the group opens to show it", m_ridge.getView().isExpanded());
		assertTrue(m_changed.contains(m_carina.getContextObject()));

		// An id that matches no node leaves the current selection in place.
		UiEventBroker.getInstance().publishEvent(new SelectContextObjectEvent(m_tree, "ridge-lynx_0999"));
		assertTrue("an unknown id keeps the selection", m_carina.getView().isSelected());
	}

	public void testSubtreeListenersHearOfEachNodeOfAnAddedOrRemovedBranchOnce() {
		final List<TreeNode> added = new ArrayList<TreeNode>();
		final List<TreeNode> removed = new ArrayList<TreeNode>();
		((EventfulTreeNode) m_ridge.getParent()).addSubtreeListener(new EventfulTreeNode.SubtreeListener() {
			public void onDescendantAdded(TreeNode node) {
				added.add(node);
			}

			public void onDescendantRemoved(TreeNode node) {
				removed.add(node);
			}
		});
		// Crest gets one instrument before it is attached, so adding it to Ridge adds two nodes:
		// the group and its child.
		InstrumentGroupNetworkTreeNode crest = new InstrumentGroupNetworkTreeNode(m_ridge, new InstrumentGroupBean("Crest"));
		InstrumentNetworkTreeNode lynx = addInstrument(crest, InstrumentModel.LYNX, 303, "RG3");

		m_ridge.addChild(crest);
		// The branch root and its instrument are each reported once, and the view item shows the
		// one child.
		assertEquals(2, added.size());
		assertEquals(1, ((FastTreeItem) crest.getView()).getChildCount());
		m_ridge.removeChild(crest);
		assertEquals(2, removed.size());
		// Removal reports the same two nodes, with the instrument second.
		assertSame(lynx, removed.get(1));
	}

	public void testRemovedNodeLeavesTheLongerLabelsInTheSearch() {
		// "Rid" is a prefix of "Ridge"; adding and removing it must leave Ridge findable under
		// "ridge".
		InstrumentGroupNetworkTreeNode rid = new InstrumentGroupNetworkTreeNode(m_ridge.getParent(), new InstrumentGroupBean("Rid"));
		((NetworkTreeRoot) m_ridge.getParent()).addChild(rid);
		((NetworkTreeRoot) m_ridge.getParent()).removeChild(rid);
		assertEquals(Collections.singleton(m_ridge), m_search.findMatching("ridge"));
	}

	public void testMergeAddsAndRemovesTheDifferingBranches() {
		// The parentless source holds a Carina equal to the existing one and a new Lynx, but no
		// Titan.
		InstrumentGroupNetworkTreeNode source = new InstrumentGroupNetworkTreeNode(null, new InstrumentGroupBean("Ridge"));
		addInstrument(source, InstrumentModel.CARINA, 302, "RG2");
		InstrumentNetworkTreeNode lynx = addInstrument(source, InstrumentModel.LYNX, 303, "RG3");

		// Merging makes Ridge's children match the source: Carina stays as the same object, Titan
		// goes and Lynx is added.
		TreeMerger.mergeTrees(source, m_ridge);

		Iterator<? extends TreeNode> children = m_ridge.children();
		assertSame("the matching branch stays", m_carina, children.next());
		NetworkTreeNode added = (NetworkTreeNode) children.next();
		assertFalse(children.hasNext());
		// The added node equals Lynx, yet assertNotSame shows it is another object.
		assertEquals(lynx, added);
		assertNotSame("the added branch is a copy", lynx, added);

		// the tree and the search index follow
		assertEquals(2, ((FastTreeItem) m_ridge.getView()).getChildCount());
		// The search finds the copy by its alias and no longer finds the removed Titan.
		assertEquals(Collections.singleton(added), m_search.findMatching("rg3"));
		assertTrue(m_search.findMatching("titan").isEmpty());
	}
}
