// Stand-in for the Apollo field types (ca.syberia.field.NmxBoolean), written from this library's callers.
package ca.syberia.field;

public final class NmxBoolean implements NmxField {

	private static final NmxBoolean TRUE = new NmxBoolean(true);
	private static final NmxBoolean FALSE = new NmxBoolean(false);

	private final boolean m_value;

	private NmxBoolean(boolean value) {
		m_value = value;
	}

	public static NmxBoolean get(boolean value) {
		return value ? TRUE : FALSE;
	}

	public boolean booleanValue() {
		return m_value;
	}

	public boolean isComplete() {
		return false;
	}

	public boolean isNumber() {
		return false;
	}

	public boolean isBoolean() {
		return true;
	}

	public String getString() {
		return Boolean.toString(m_value);
	}

	public NmxField[] unprefix() {
		return null;
	}

	@Override
	public String toString() {
		return getString();
	}
}
