/*
 * Tests the example application's context view against page factories that are registered here,
 * one for the parent type and one for the child type. Setup runs only once, keeping the view and
 * its action menu in static fields shared by every test. Each test publishes a
 * ContextObjectChangedEvent to choose an object, selects actions through the menu or through
 * history tokens, and checks the page shown, the recorded token and which menu items are enabled.
 */
package ca.syberia.gwt.client.context;

import ca.syberia.gwt.client.context.PageFactory.Support;
import ca.syberia.gwt.client.event.UiEventBroker;
import ca.syberia.gwt.example.client.ExampleEntryPointGwtTest;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * The example's context view, with objects of two test types: a child type that supports the overview
 * and inherits the rest from its parent type, which supports only the configuration.
 */
public class ContextViewGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	private static final ContextObjectType PARENT = new ContextObjectType() {
		@Override
		public String getName() {
			return "test.Parent";
		}
	};

	/**
	 * Has no factory, so no action is supported for it.
	 */
	private static final ContextObjectType NO_PAGES = new ContextObjectType() {
		@Override
		public String getName() {
			return "test.NoPages";
		}
	};

	/**
	 * The parent link lets the registry fall back to PARENT's factory for actions that the child
	 * does not support itself.
	 */
	private static final ContextObjectType CHILD = new ContextObjectType() {
		@Override
		public String getName() {
			return "test.Child";
		}

		@Override
		public ContextObjectType getParent() {
			return PARENT;
		}
	};

	private static class TestPage extends Page {
		TestPage() {
			initWidget(new Label());
		}
	}

	/**
	 * These are static so that the pages registered once remain the instances the assertions
	 * compare against.
	 */
	private static Page PARENT_CONFIGURATION;
	private static Page CHILD_OVERVIEW;

	private static ContextView s_view;
	private static ActionMenu s_menu;

	@Override
	protected void gwtSetUp() {
		// The s_view guard registers the factories and starts the entry point only for the first
		// test. The tests after it reuse that state, which is why each one begins by selecting an
		// object.
		if (s_view == null) {
			PARENT_CONFIGURATION = new TestPage();
			CHILD_OVERVIEW = new TestPage();
			PageFactoryRegistry.getInstance().addPageFactory(new Factory(PARENT, "configuration", PARENT_CONFIGURATION, Support.NOT_SUPPORTED));
			PageFactoryRegistry.getInstance().addPageFactory(new Factory(CHILD, "overview", CHILD_OVERVIEW, Support.MAY_BE_SUPPORTED_BY_INHERITANCE));
			ExampleEntryPointGwtTest.start();
			s_view = ExampleEntryPointGwtTest.find(RootPanel.get(), ContextView.class);
			// Takes the action menu to be the first widget of the view's menu panel.
			s_menu = (ActionMenu) s_view.getMenuPanel().getWidget(0);
		}
	}

	/**
	 * Searches only the top-level actions and their direct children, by id. An unknown id fails
	 * the test through the exception.
	 */
	private static ContextAction action(String id) {
		for (ContextAction action : PageFactoryRegistry.getInstance().getActions()) {
			if (action.id().equals(id)) {
				return action;
			}
			for (int i = 0; i < action.getChildCount(); i++) {
				if (action.getChildAt(i).id().equals(id)) {
					return action.getChildAt(i);
				}
			}
		}
		throw new IllegalArgumentException(id);
	}

	private static void select(final ContextObjectType type, final String id) {
		// Publishes a change to a throwaway object that carries only the given type and id, with a
		// null first argument.
		UiEventBroker.getInstance().publishEvent(new ContextObjectChangedEvent(null, new ContextObject() {
			public ContextObjectType getContextObjectType() {
				return type;
			}

			public String id() {
				return id;
			}
		}));
	}

	public void testSelectingAnActionShowsItsPageAndRecordsItsBookmark() {
		select(CHILD, "child1");
		s_menu.trySelectContextAction(action("overview"));
		assertSame(CHILD_OVERVIEW, s_view.getViewer().getWidget());
		// The token is the action id, an at sign, and then the object id, e.g. overview@child1.
		assertEquals("overview@child1", History.getToken());
	}

	public void testOpeningABookmarkSelectsItsAction() {
		select(CHILD, "child1");
		// Configuration reaches CHILD only through PARENT. The token of a bare action id that
		// follows still shows the child's overview, so child1 stays the selected object.
		s_view.onHistoryChanged("configuration@child1");
		assertSame(PARENT_CONFIGURATION, s_view.getViewer().getWidget());
		s_view.onHistoryChanged("overview");
		assertSame(CHILD_OVERVIEW, s_view.getViewer().getWidget());
	}

	public void testUnsupportedActionIsDisabledAndTheFirstSupportedIsChosen() {
		select(CHILD, "child1");
		s_menu.trySelectContextAction(action("overview"));
		// PARENT's factory answers NOT_SUPPORTED for everything except configuration. The overview
		// chosen earlier is therefore disabled, and the view moves to configuration.
		select(PARENT, "parent1");
		assertFalse(s_menu.getMenuItem(action("overview")).isEnabled());
		assertFalse(s_menu.getMenuItem(action("status")).isEnabled());
		assertTrue(s_menu.getMenuItem(action("configuration")).isEnabled());
		assertSame(PARENT_CONFIGURATION, s_view.getViewer().getWidget());
		assertEquals("configuration@parent1", History.getToken());
	}

	public void testPageShowsAgainAfterAnObjectWithoutPages() {
		select(CHILD, "child1");
		s_menu.trySelectContextAction(action("overview"));
		// NO_PAGES has no factory, so the overview is replaced. Selecting child1 again must bring
		// back the same page instance.
		select(NO_PAGES, "none1");
		assertNotSame(CHILD_OVERVIEW, s_view.getViewer().getWidget());
		select(CHILD, "child1");
		assertSame(CHILD_OVERVIEW, s_view.getViewer().getWidget());
	}

	public void testActionsOfOneNameUnderOtherParentsDiffer() {
		assertFalse(new ContextAction(action("status"), "Setup").equals(new ContextAction(action("configuration"), "Setup")));
	}

	public void testSupportIsLookedUpThroughParentTypes() {
		PageFactoryRegistry registry = PageFactoryRegistry.getInstance();
		// CHILD's factory answers MAY_BE_SUPPORTED_BY_INHERITANCE, so configuration comes from
		// PARENT. Status is supported by neither type and has no page, and PARENT inherits nothing
		// from CHILD.
		assertTrue(registry.isActionSupported(CHILD, action("configuration")));
		assertSame(PARENT_CONFIGURATION, registry.getPage(CHILD, action("configuration")));
		assertFalse(registry.isActionSupported(CHILD, action("status")));
		assertNull(registry.getPage(CHILD, action("status")));
		assertFalse(registry.isActionSupported(PARENT, action("overview")));
	}

	/** Supports one action with one page, and answers the given support for the others. */
	private static class Factory implements PageFactory {
		private final ContextObjectType m_type;
		private final String m_actionId;
		private final Page m_page;
		private final Support m_otherwise;

		Factory(ContextObjectType type, String actionId, Page page, Support otherwise) {
			m_type = type;
			m_actionId = actionId;
			m_page = page;
			m_otherwise = otherwise;
		}

		public ContextObjectType getObjectType() {
			return m_type;
		}

		public Page getPage(ContextAction action) {
			// Returns the one page for its own action id and null for any other action.
			return action.id().equals(m_actionId) ? m_page : null;
		}

		public Support getActionSupport(ContextAction action) {
			// Its own action id is always SUPPORTED and every other action gets the fallback
			// answer; that fallback is the only difference between the two factories.
			return action.id().equals(m_actionId) ? Support.SUPPORTED : m_otherwise;
		}
	}
}
