/*
 * Named, serializable group of instruments kept in a set, so an instrument appears at most once as
 * judged by InstrumentBean equality. Two groups are equal when both the name and the members
 * match.
 */
package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashSet;
import java.util.Set;

public class InstrumentGroupBean
	implements IsSerializable {

	private String m_name;
	private Set<InstrumentBean> m_instruments;

	/**
	 * Leaves both the name and the set null; the set-based methods other than size need
	 * setInstruments first, and until then size reports 0.
	 */
	public InstrumentGroupBean() {
	}

	public InstrumentGroupBean(final String name) {

		this();

		this.m_name = name;
		m_instruments = new HashSet<InstrumentBean>();
	}

	public boolean addInstrument(final InstrumentBean instrument) {
		return m_instruments.add(instrument);
	}

	public boolean removeInstrument(final InstrumentBean instrument) {
		return m_instruments.remove(instrument);
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		this.m_name = name;
	}

	/**
	 * Returns the backing set itself, so changes made through it change the group.
	 */
	public Set<InstrumentBean> getInstruments() {
		return m_instruments;
	}

	public int size() {
		if (null != m_instruments) {
			return m_instruments.size();
		} else {
			return 0;
		}
	}

	public boolean containsInstrument(final InstrumentBean instrument) {
		return m_instruments.contains(instrument);
	}

	/**
	 * Copies the given set, so later changes to the caller's set do not reach the group.
	 */
	public void setInstruments(final Set<InstrumentBean> instruments) {
		m_instruments = new HashSet<InstrumentBean>(instruments);
	}

	@Override
	public boolean equals(final Object obj) {

		if (obj == this) {
			return true;
		}

		if (!(obj instanceof InstrumentGroupBean)) {
			return false;
		}

		final InstrumentGroupBean other = (InstrumentGroupBean) obj;

		return (this.m_name.equals(other.m_name)) && (m_instruments.equals(other.m_instruments));
	}

	/**
	 * The hash depends on the members, so it changes as instruments are added or removed.
	 */
	@Override
	public int hashCode() {

		int result = 17;

		result = result * 31 + m_name.hashCode();
		result = result * 31 + m_instruments.hashCode();

		return result;
	}
}
