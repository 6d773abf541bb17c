// Stand-in for the Apollo platform's string helpers (ca.syberia.util.StringHelper), written from this library's callers.
package ca.syberia.util;

public final class StringHelper {

	private StringHelper() {
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}
}
