/*
 * An accordion section that may be expanded only when the security manager allows the permission
 * level given at construction. It listens for user changes on the shared event bus. On each change
 * it unlocks, which removes the locked style and expands, or locks, which adds the locked style
 * and collapses. While locked, isExpandAllowed refuses expansion and, when asked to tell the user,
 * shows a notice.
 */
package ca.syberia.gwt.client.ui.security;

import ca.syberia.gwt.client.ApolloEventBus;
import ca.syberia.gwt.client.model.UserBean;
import ca.syberia.gwt.client.model.UserPermission;
import ca.syberia.gwt.client.ui.Accordion;

import net.mygwt.ui.client.widget.Info;

public class SecureAccordion extends Accordion implements UserChangedEvent.UserChangedHandler {

	private static final String		SECURED_FUCTION_STYLE_NAME	= "nmx-secure-accordion";
	private static final String		LOCKED_STYLE_NAME			= "locked";
	private final UserPermission	m_userPermission;
	private boolean					m_locked					= true;

	public SecureAccordion(String expandCaption, UserPermission userPermission) {
		super(expandCaption);
		m_userPermission = userPermission;
		addStyleName(SECURED_FUCTION_STYLE_NAME);
		ApolloEventBus.getInstance().addHandler(UserChangedEvent.TYPE, this);
		onUserChanged(null, null); // make sure initial lock is done
	}

	@Override
	protected boolean isExpandAllowed(boolean tellUser) {
		if (!isLocked()) {
			return true;
		}
		if (tellUser) {
			Info.show("Feature Locked",
					"Please log on using an account that has the necessary permissions to access this feature.", "");
		}
		return false;
	}

	void lock() {
		m_locked = true;
		addStyleDependentName(LOCKED_STYLE_NAME);
		collapse();
	}

	void unlock() {
		m_locked = false;
		removeStyleDependentName(LOCKED_STYLE_NAME);
		// Unlocking also expands, so every user change that is allowed opens the section.
		expand();
	}

	public boolean isLocked() {
		return m_locked;
	}

	public UserPermission getUserLevel() {
		return m_userPermission;
	}

	@Override
	protected void onLoad() {
		// While locked, the superclass load handling is skipped; it runs only when the section is
		// loaded unlocked.
		if (!isLocked()) {
			super.onLoad();
		}
	}

	@Override
	public void onUserChanged(UserBean oldUser, UserBean newUser) {
		if (ApolloSecurityManager.getInstance().isAllowed(getUserLevel())) {
			unlock();
		} else {
			lock();
		}
	}
}
