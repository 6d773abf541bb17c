// Stand-in for the Apollo sign-in service (ca.syberia.web.security.UserAuthorization), written from this
// library's callers: whether the session's signed-in user has a permission in the realm.
package ca.syberia.web.security;

import ca.syberia.field.NmxField;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class UserAuthorization {

	private final NmxRealm m_realm;

	public UserAuthorization(NmxRealm realm) {
		m_realm = realm;
	}

	public boolean userHasPermission(HttpSession session, Permission permission) {
		LocalCredentials credentials = ClientInfo.getAuthenticatedClient(session);
		return credentials != null && m_realm.hasPermission(credentials.getUserID(), permission);
	}

	public boolean userHasPermission(HttpServletRequest request, Permission permission) {
		return userHasPermission(request.getSession(), permission);
	}

	/**
	 * @param permission a configuration permission, named as a Permission constant
	 */
	public boolean userHasPermission(String userId, NmxField permission) {
		return userId != null && m_realm.hasPermission(userId, Permission.valueOf(permission.getString()));
	}
}
