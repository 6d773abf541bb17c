// Stand-in for the Apollo sign-in service (ca.syberia.web.security.ClientInfo), written from this library's
// callers: the session keeps the signed-in user under "client" and the key of its log on under "sharedKey".
package ca.syberia.web.security;

import javax.servlet.http.HttpSession;

public final class ClientInfo {

	static final String CLIENT = "client";
	static final String SHARED_KEY = "sharedKey";

	private ClientInfo() {
	}

	public static LocalCredentials getAuthenticatedClient(HttpSession session) {
		return (LocalCredentials) session.getAttribute(CLIENT);
	}

	public static void logOff(HttpSession session) {
		session.removeAttribute(CLIENT);
		session.removeAttribute(SHARED_KEY);
	}
}
