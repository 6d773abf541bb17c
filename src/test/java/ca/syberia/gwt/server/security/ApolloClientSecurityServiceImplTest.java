package ca.syberia.gwt.server.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.syberia.gwt.client.model.UserBean;
import ca.syberia.gwt.client.model.UserPermission;
import ca.syberia.util.GlobalServiceLocator;
import ca.syberia.web.security.KeyServlet;
import ca.syberia.web.security.NmxRealm;
import ca.syberia.web.security.SecurityLocator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * Log on, log off and change password through the security service, the /key servlet and the realm of
 * realm.properties, in one session, hashing the password as the host page's encodePassword does.
 */
public class ApolloClientSecurityServiceImplTest {

	// the example's users of realm.properties, as README.md names them
	private static final String FULL = "admin";
	private static final String FULL_PASSWORD = "apollo-admin";
	private static final String LIMITED = "operator";
	private static final String LIMITED_PASSWORD = "apollo-operator";

	private final Map<String, Object> m_attributes = new HashMap<String, Object>();
	private final StringWriter m_body = new StringWriter();

	private final InvocationHandler m_fake = new InvocationHandler() {
		public Object invoke(Object proxy, Method method, Object[] args) {
			switch (method.getName()) {
				case "getSession":
					return m_session;
				case "getMethod":
					return "GET";
				case "getAttribute":
					return m_attributes.get(args[0]);
				case "setAttribute":
					return m_attributes.put((String) args[0], args[1]);
				case "removeAttribute":
					return m_attributes.remove(args[0]);
				case "getWriter":
					return new PrintWriter(m_body);
				default:
					return null;
			}
		}
	};

	private final HttpSession m_session = fake(HttpSession.class);
	private final HttpServletRequest m_request = fake(HttpServletRequest.class);

	private final ApolloClientSecurityServiceImpl m_service = new ApolloClientSecurityServiceImpl() {
		{
			perThreadRequest = new ThreadLocal<HttpServletRequest>();
			perThreadRequest.set(m_request);
		}
	};

	@Test
	public void logOnWithGoodPasswordOnlyAndCurrentUserUntilLogOff() throws Exception {
		assertNull(m_service.login(FULL, keyed("not-the-password")));
		assertNull(m_service.getCurrentUser());

		assertEquals(FULL, m_service.login(FULL, keyed(FULL_PASSWORD)).getUsername());
		UserBean user = m_service.getCurrentUser();
		assertEquals(FULL, user.getUsername());
		assertTrue(user.getPermissions().contains(UserPermission.CONFIGURE_SYSTEM));

		assertTrue(m_service.logoff());
		assertNull(m_service.getCurrentUser());
	}

	@Test
	public void permissionsAreTheUsersOwn() throws Exception {
		UserBean user = m_service.login(LIMITED, keyed(LIMITED_PASSWORD));
		assertFalse(user.getPermissions().contains(UserPermission.CONFIGURE_SYSTEM));
		assertTrue(user.getPermissions().contains(UserPermission.RESTART));
	}

	@Test
	public void hashKeyedWithAKeyTheSessionNoLongerHasIsRefused() throws Exception {
		String hash = keyed(FULL_PASSWORD);
		m_service.logoff();
		assertNull(m_service.login(FULL, hash));
	}

	@Test
	public void changedPasswordIsTheOneThatLogsOn() throws Exception {
		m_service.login(FULL, keyed(FULL_PASSWORD));
		try {
			m_service.changePassword(FULL, md5("apollo-changed"));
			m_service.logoff();
			assertNull(m_service.login(FULL, keyed(FULL_PASSWORD)));
			assertNotNull(m_service.login(FULL, keyed("apollo-changed")));
		}
		finally {
			restorePassword(FULL, FULL_PASSWORD);
		}
	}

	@Test
	public void passwordOfAnotherUserIsNotChanged() throws Exception {
		m_service.login(LIMITED, keyed(LIMITED_PASSWORD));
		try {
			m_service.changePassword(FULL, md5("apollo-changed"));
			assertNotNull(m_service.login(FULL, keyed(FULL_PASSWORD)));
		}
		finally {
			restorePassword(FULL, FULL_PASSWORD);
		}
	}

	/**
	 * @return the password hashed, then keyed with the session's key from /key
	 */
	private String keyed(String password) throws Exception {
		m_body.getBuffer().setLength(0);
		new KeyServlet().service(m_request, fake(HttpServletResponse.class));
		return md5(md5(password) + m_body);
	}

	private static String md5(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static void restorePassword(String user, String password) throws Exception {
		NmxRealm realm = ((SecurityLocator) GlobalServiceLocator.getServiceLocator()).getRealm();
		realm.put(user, md5(password));
		realm.save();
	}

	@SuppressWarnings("unchecked")
	private <T> T fake(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, m_fake);
	}
}
