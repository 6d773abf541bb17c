package ca.syberia.gwt.client.ui.security;

import ca.syberia.gwt.client.model.UserBean;
import ca.syberia.gwt.client.model.UserPermission;

import com.google.gwt.junit.client.GWTTestCase;

import java.util.Arrays;
import java.util.HashSet;

public class SecureAccordionGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	public void testLockedUntilAUserWithItsPermissionLogsOn() {
		SecureAccordion accordion = new SecureAccordion("System", UserPermission.CONFIGURE_SYSTEM);
		assertTrue(accordion.isLocked());
		assertFalse(accordion.isExpanded());

		ApolloSecurityManager.getInstance().setCurrentUser(user("limited", UserPermission.RESTART));
		assertTrue(accordion.isLocked());
		accordion.expand();
		assertFalse("a locked accordion does not open", accordion.isExpanded());

		ApolloSecurityManager.getInstance().setCurrentUser(user("full", UserPermission.CONFIGURE_SYSTEM));
		assertFalse(accordion.isLocked());
		assertTrue(accordion.isExpanded());

		ApolloSecurityManager.getInstance().setCurrentUser(null);
		assertTrue(accordion.isLocked());
		assertFalse(accordion.isExpanded());
	}

	private static UserBean user(String name, UserPermission permission) {
		return new UserBean(name, new HashSet<UserPermission>(Arrays.asList(permission)));
	}
}
