/*
 * Keeps one shared registry that maps context object types, by name, to the page factories that
 * build pages for actions, plus a list of known actions. A type with no registered factory uses
 * the default factory. Each factory answers supported, not supported, or may be supported by
 * inheritance. In the last case the lookup repeats on the type's parent, walking up until some
 * factory decides or the chain ends.
 */
package ca.syberia.gwt.client.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageFactoryRegistry {

	private static final PageFactory DEFAULT_PAGE_FACTORY = new DefaultPageFactory();
	private static PageFactoryRegistry s_instance;

	private final List<ContextAction> m_actions = new ArrayList<ContextAction> ();
	private final Map<String, PageFactory> m_pageFactories = new HashMap<String, PageFactory> ();

	private PageFactoryRegistry() {

	}

	/**
	 * Creates the instance on the first call, and later calls return that same instance.
	 */
	public static PageFactoryRegistry getInstance () {

		if (s_instance == null) {
			s_instance = new PageFactoryRegistry ();
		}

		return s_instance;
	}

	/**
	 * Returns the live list, so changes made by callers show up in the registry.
	 */
	public List<ContextAction> getActions () {

		return m_actions;
	}

	public boolean isActionSupported (ContextObjectType objectType, ContextAction action) {

		PageFactory pageFactory = m_pageFactories.get (objectType.getName ());
		if (pageFactory == null) {
			pageFactory = DEFAULT_PAGE_FACTORY;
		}

		final PageFactory.Support support = pageFactory.getActionSupport (action);

		if (PageFactory.Support.SUPPORTED.equals (support)) {
			return true;
		}

		if (PageFactory.Support.NOT_SUPPORTED.equals (support)) {
			return false;
		}

		// Example: a type answering inheritance whose parent's factory answers supported yields
		// true, while a type answering inheritance with no parent yields false.
		if (PageFactory.Support.MAY_BE_SUPPORTED_BY_INHERITANCE.equals (support)) {

			final ContextObjectType parent = objectType.getParent ();
			if (parent == null) {
				return false;
			}

			return isActionSupported (parent, action);
		}

		return false;
	}

	/**
	 * Takes the same decision steps as isActionSupported, using the first factory up the parent
	 * chain that answers supported; null is returned wherever that method would return false.
	 */
	public Page getPage (ContextObjectType objectType, ContextAction action) {

		PageFactory pageFactory = m_pageFactories.get (objectType.getName ());
		if (pageFactory == null) {
			pageFactory = DEFAULT_PAGE_FACTORY;
		}

		final PageFactory.Support support = pageFactory.getActionSupport (action);
		if (PageFactory.Support.SUPPORTED.equals (support)) {
			return pageFactory.getPage (action);
		}

		if (PageFactory.Support.NOT_SUPPORTED.equals (support)) {
			return null;
		}

		if (PageFactory.Support.MAY_BE_SUPPORTED_BY_INHERITANCE.equals (support)) {

			final ContextObjectType parent = objectType.getParent ();
			if (parent == null) {
				return null;
			}

			return getPage (parent, action);
		}

		return null;
	}

	public void addActions (List<ContextAction> actions) {

		m_actions.addAll (actions);
	}

	public void addAction (ContextAction action) {

		m_actions.add (action);
	}

	/**
	 * Keyed by the name of the factory's object type, so registering a second factory for the same
	 * name replaces the first.
	 */
	public void addPageFactory (PageFactory pageFactory) {

		m_pageFactories.put (pageFactory.getObjectType ().getName (), pageFactory);
	}

	public void addPageFactories (List<PageFactory> pageFactories) {

		for (final PageFactory pageFactory : pageFactories) {
			addPageFactory (pageFactory);
		}
	}
}
