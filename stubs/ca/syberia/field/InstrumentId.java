// Stand-in for the Apollo field types (ca.syberia.field.InstrumentId), written from this library's callers.
package ca.syberia.field;

public class InstrumentId {

	private final int m_model;
	private final int m_serial;

	public InstrumentId(int model, int serial) {
		m_model = model;
		m_serial = serial;
	}

	public int getModel() {
		return m_model;
	}

	public int getSerial() {
		return m_serial;
	}

	@Override
	public String toString() {
		return m_model + "-" + m_serial;
	}
}
