// Stand-in for the Apollo sign-in realm (ca.syberia.web.security.NmxRealm), written from this library's callers.
// The users are read from realm.properties beside it: user=MD5 hash of the password,permission,...
// A log on sends the MD5 of (password hash + key), where the key is the one the session got from /key.
package ca.syberia.web.security;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class NmxRealm {

	private static final String FILE = "realm.properties";

	private final Properties m_users = new Properties();

	public NmxRealm() {
		try (InputStream in = NmxRealm.class.getResourceAsStream(FILE)) {
			m_users.load(in);
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Principal singleKeyAuthenticate(String username, String keyedHash, HttpServletRequest request) {
		HttpSession session = request.getSession();
		String key = (String) session.getAttribute(ClientInfo.SHARED_KEY);
		String[] entry = entry(username);
		if (key == null || entry == null || !md5(entry[0] + key).equals(keyedHash)) {
			return null;
		}
		LocalCredentials credentials = new LocalCredentials(username);
		session.setAttribute(ClientInfo.CLIENT, credentials);
		return credentials;
	}

	public synchronized void put(String username, String passwordHash) {
		String[] entry = entry(username);
		if (entry == null) {
			entry = new String[1];
		}
		entry[0] = passwordHash;
		m_users.setProperty(username, String.join(",", entry));
	}

	public synchronized void save() {
		URL url = NmxRealm.class.getResource(FILE);
		try (OutputStream out = new FileOutputStream(new File(url.toURI()))) {
			m_users.store(out, "user=MD5 hash of the password,permission,...");
		}
		catch (IOException | URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	boolean hasPermission(String username, Permission permission) {
		String[] entry = entry(username);
		return entry != null && Arrays.asList(entry).subList(1, entry.length).contains(permission.name());
	}

	private String[] entry(String username) {
		String value = m_users.getProperty(username);
		return value == null ? null : value.split("\\s*,\\s*");
	}

	private static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
		}
		catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
