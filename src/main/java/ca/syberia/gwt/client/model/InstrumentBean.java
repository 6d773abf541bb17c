package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Identity is the id bean alone, so two beans with different full codes are equal.
 */
public class InstrumentBean
	implements IsSerializable {

	private InstrumentIdBean m_instrumentIdBean;
	private String m_instrumentFullCode;

	/**
	 * GWT serialization requires a no-argument constructor.
	 */
	protected InstrumentBean() {
		// Default constructor for GWT serialization-deserialization
	}

	public InstrumentBean(InstrumentIdBean instrumentIdBean) {
		this(instrumentIdBean, null);
	}

	public InstrumentBean(InstrumentIdBean instrumentIdBean, String instrumentFullCode) {

		this.m_instrumentIdBean = instrumentIdBean;
		this.m_instrumentFullCode = instrumentFullCode;
	}

	public InstrumentIdBean getInstrumentId() {
		return m_instrumentIdBean;
	}

	/**
	 * Sets the instrument's Full Code (the string that is used to uniquely identify the system to the user).
	 *
	 * @param instrumentFullCode
	 */
	public void setInstrumentFullCode(String instrumentFullCode) {
		this.m_instrumentFullCode = instrumentFullCode;
	}

	/**
	 * Gets the instrument's Full Code (the string that is used to uniquely identify the system to the user).
	 * If the Full Code has not been set, then the id string of the instrument's {InstrumentIdBean} is returned.
	 *
	 * @return The instrument Full Code.
	 */
	public String getInstrumentFullCode() {
		// When no full code is set, this falls back to the id bean's string, so it is never null
		// while that string isn't.
		return (m_instrumentFullCode == null) ? m_instrumentIdBean.getInstrumentId() : m_instrumentFullCode;
	}

	public String getInstrumentFullCodeInUpperCase() {
		return getInstrumentFullCode().toUpperCase();
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof InstrumentBean)) {
			return false;
		}

		final InstrumentBean other = (InstrumentBean) obj;

		// The full code is ignored here; hashCode must hash the same field.
		return other.m_instrumentIdBean.equals(this.m_instrumentIdBean);
	}

	@Override
	public int hashCode() {

		int result = 17;

		// Gives 17*31 + h = 527 + h for an id hash h.
		result = 31 * result + m_instrumentIdBean.hashCode();

		return result;
	}

	public InstrumentModel getModel() {

		return m_instrumentIdBean.getModel();
	}

	@Override
	public String toString() {
		return getInstrumentFullCode();
	}
}
