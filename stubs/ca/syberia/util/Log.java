// Stand-in for the Apollo platform's logger (ca.syberia.util.Log), written from this library's callers.
package ca.syberia.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Log {

	private Log() {
	}

	public static void error(Object source, int code, String message) {
		log(Level.SEVERE, source, code, message, null);
	}

	public static void error(Object source, int code, String message, Throwable t) {
		log(Level.SEVERE, source, code, message, t);
	}

	public static void warning(Object source, int code, String message) {
		log(Level.WARNING, source, code, message, null);
	}

	public static void warning(Object source, int code, String message, Throwable t) {
		log(Level.WARNING, source, code, message, t);
	}

	public static void info(Object source, int code, String message) {
		log(Level.INFO, source, code, message, null);
	}

	public static boolean isDebug() {
		return Logger.getLogger("").isLoggable(Level.FINE);
	}

	public static void debug(Object source, int code, String message) {
		log(Level.FINE, source, code, message, null);
	}

	public static void verbose(Object source, int code, String message) {
		log(Level.FINEST, source, code, message, null);
	}

	private static void log(Level level, Object source, int code, String message, Throwable t) {
		Class<?> type = source instanceof Class ? (Class<?>) source : source.getClass();
		Logger.getLogger(type.getName()).log(level, "[" + code + "] " + message, t);
	}
}
