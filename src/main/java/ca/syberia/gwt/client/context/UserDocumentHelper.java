/*
 * Builds help document links from a fixed, non-empty base URL plus an optional fragment taken from
 * an action's help key, searched up the action's parent chain.
 */
package ca.syberia.gwt.client.context;

public class UserDocumentHelper {

	private final String m_defaultHelpDocUrl;

	public UserDocumentHelper (String defaultHelpDocUrl) {

		if (defaultHelpDocUrl == null || defaultHelpDocUrl.isEmpty ()) {
			throw new IllegalArgumentException ("A non-empty URL has to be provided");
		}

		m_defaultHelpDocUrl = defaultHelpDocUrl;
	}

	/**
	 * Example: a key of setup gives base#setup; an action without a key uses its parent's, and the
	 * bare base URL is returned when no ancestor has one.
	 */
	public String getHelpDocumentUrlFor (ContextAction currentAction) {

		if (currentAction == null) {
			return m_defaultHelpDocUrl;
		}

		String contextKey = currentAction.getHelpDocumentKey ();

		if (contextKey == null || contextKey.isEmpty ()) {
			// Fall back to the help document of the parent action
			return getHelpDocumentUrlFor (currentAction.getParent ());
		}

		return m_defaultHelpDocUrl + "#" + contextKey;
	}
}
