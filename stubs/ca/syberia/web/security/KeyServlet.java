// Stand-in for the Apollo host's key servlet (GET /key), written from this library's callers: it hands the
// session its key for the next log on, which NmxRealm.singleKeyAuthenticate then checks against.
package ca.syberia.web.security;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class KeyServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final SecureRandom m_random = new SecureRandom();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession();
		String key = (String) session.getAttribute(ClientInfo.SHARED_KEY);
		if (key == null) {
			byte[] bytes = new byte[16];
			m_random.nextBytes(bytes);
			key = HexFormat.of().formatHex(bytes);
			session.setAttribute(ClientInfo.SHARED_KEY, key);
		}
		response.setContentType("text/plain");
		response.getWriter().write(key);
	}
}
