// Stand-in for the Apollo field types (ca.syberia.field.NmxNumber), written from this library's callers:
// a number literal, held as a long, a float or a double.
package ca.syberia.field;

public final class NmxNumber implements NmxField {

	private final Number m_number;

	private NmxNumber(Number number) {
		m_number = number;
	}

	public static NmxNumber get(long number) {
		return new NmxNumber(number);
	}

	public static NmxNumber get(float number) {
		return new NmxNumber(number);
	}

	public static NmxNumber get(double number) {
		return new NmxNumber(number);
	}

	public boolean isNumberDouble() {
		return m_number instanceof Double;
	}

	public boolean isNumberFloat() {
		return m_number instanceof Float;
	}

	public double doubleValue() {
		return m_number.doubleValue();
	}

	public float floatValue() {
		return m_number.floatValue();
	}

	public int intValue() {
		return m_number.intValue();
	}

	public boolean isComplete() {
		return false;
	}

	public boolean isNumber() {
		return true;
	}

	public boolean isBoolean() {
		return false;
	}

	public String getString() {
		return m_number.toString();
	}

	public NmxField[] unprefix() {
		return null;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof NmxNumber && ((NmxNumber) other).m_number.equals(m_number);
	}

	@Override
	public int hashCode() {
		return m_number.hashCode();
	}

	@Override
	public String toString() {
		return m_number.toString();
	}
}
