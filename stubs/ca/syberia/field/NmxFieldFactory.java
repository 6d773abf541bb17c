// Stand-in for the Apollo field types (ca.syberia.field.NmxFieldFactory), written from this library's callers.
// Resources are kept once for each URI, so that the same URI gives the same object.
package ca.syberia.field;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NmxFieldFactory {

	private static final Map<String, NmxField> s_resources = new ConcurrentHashMap<String, NmxField>();

	private NmxFieldFactory() {
	}

	public static NmxField loadResource(String uri) {
		return s_resources.computeIfAbsent(uri, Field::new);
	}

	public static NmxField loadLiteral(String text) {
		return new Field(text, false);
	}

	/**
	 * Loads a field from its text: the resource of that URI when complete, otherwise a number
	 * (decimal, 0x hexadecimal, or with a decimal point).
	 * @throws NumberFormatException if a number is expected and the text is not one
	 */
	public static NmxField load(String text, boolean complete) throws NumberFormatException {
		if (complete) {
			return loadResource(text);
		}
		if (text.startsWith("0x")) {
			return NmxNumber.get(Long.parseLong(text.substring(2), 16));
		}
		if (text.contains(".")) {
			return NmxNumber.get(Double.parseDouble(text));
		}
		return NmxNumber.get(Long.parseLong(text));
	}

	private static final class Field implements NmxField {

		private final String m_text;
		private final boolean m_resource;

		Field(String uri) {
			this(uri, true);
		}

		Field(String text, boolean resource) {
			m_text = text;
			m_resource = resource;
		}

		public boolean isComplete() {
			return m_resource;
		}

		public boolean isNumber() {
			return false;
		}

		public boolean isBoolean() {
			return false;
		}

		public String getString() {
			return m_text;
		}

		public NmxField[] unprefix() {
			return null;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Field && ((Field) other).m_resource == m_resource && ((Field) other).m_text.equals(m_text);
		}

		@Override
		public int hashCode() {
			return m_text.hashCode();
		}

		@Override
		public String toString() {
			return m_text;
		}
	}
}
