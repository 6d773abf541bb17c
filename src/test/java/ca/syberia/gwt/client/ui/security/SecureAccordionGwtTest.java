/*
 * Checks that an accordion bound to a permission stays locked and closed until the current user
 * holds that permission. Such a user must open it, and logging out must lock and close it again.
 * Also checks that the configuration accordion's Download button warns the user when no instrument
 * id has arrived yet.
 */
package ca.syberia.gwt.client.ui.security;

import ca.syberia.gwt.client.model.UserBean;
import ca.syberia.gwt.client.model.UserPermission;
import ca.syberia.gwt.client.ui.UserMessageDialog;
import ca.syberia.gwt.client.universalConfig.ConfigurationAccordion;

import com.google.gwt.dom.client.ButtonElement;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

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

		// A user whose only permission is a different one leaves the accordion locked, so the
		// expand() call is ignored.
		ApolloSecurityManager.getInstance().setCurrentUser(user("limited", UserPermission.RESTART));
		assertTrue(accordion.isLocked());
		accordion.expand();
		assertFalse("a locked accordion does not open", accordion.isExpanded());

		ApolloSecurityManager.getInstance().setCurrentUser(user("full", UserPermission.CONFIGURE_SYSTEM));
		assertFalse(accordion.isLocked());
		// Setting a permitted user both unlocks and expands the accordion without any further
		// expand call.
		assertTrue(accordion.isExpanded());

		// A null current user stands for logout.
		ApolloSecurityManager.getInstance().setCurrentUser(null);
		assertTrue(accordion.isLocked());
		assertFalse(accordion.isExpanded());
	}

	public void testConfigurationDownloadBeforeTheInstrumentIdHasComeTellsTheUser() {
		ConfigurationAccordion accordion = new ConfigurationAccordion();
		RootPanel.get().add(accordion);
		NodeList<Element> buttons = accordion.getElement().getElementsByTagName("button");
		// Buttons are matched by their visible text, so every button labelled Download is clicked.
		for (int i = 0; i < buttons.getLength(); i++) {
			if ("Download".equals(buttons.getItem(i).getInnerText()))
				ButtonElement.as(buttons.getItem(i)).click();
		}
		assertTrue(UserMessageDialog.getInstance().isShowing());
		UserMessageDialog.getInstance().hide();
		RootPanel.get().remove(accordion);
	}

	private static UserBean user(String name, UserPermission permission) {
		// Wraps the single permission in a new set for the bean.
		return new UserBean(name, new HashSet<UserPermission>(Arrays.asList(permission)));
	}
}
