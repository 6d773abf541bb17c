// Stand-in for the Apollo sign-in service (ca.syberia.web.security.LocalCredentials), written from this
// library's callers: the signed-in user that the session keeps.
package ca.syberia.web.security;

import java.io.Serializable;
import java.security.Principal;

public class LocalCredentials implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String m_userId;

	public LocalCredentials(String userId) {
		m_userId = userId;
	}

	public String getName() {
		return m_userId;
	}

	public String getUserID() {
		return m_userId;
	}
}
