// Stand-in for the Apollo field types (ca.syberia.field.MultiField), written from this library's callers:
// a field made of several fields, e.g. an instrument id and a resource of that instrument.
package ca.syberia.field;

public class MultiField implements NmxField {

	private final NmxField[] m_fields;

	public MultiField(NmxField... fields) {
		m_fields = fields;
	}

	public NmxField[] getFields() {
		return m_fields;
	}

	public boolean isComplete() {
		return true;
	}

	public boolean isNumber() {
		return false;
	}

	public boolean isBoolean() {
		return false;
	}

	public String getString() {
		StringBuilder text = new StringBuilder();
		for (NmxField field : m_fields) {
			text.append(text.length() == 0 ? "" : "/").append(field.getString());
		}
		return text.toString();
	}

	public NmxField[] unprefix() {
		return m_fields;
	}

	@Override
	public String toString() {
		return getString();
	}
}
