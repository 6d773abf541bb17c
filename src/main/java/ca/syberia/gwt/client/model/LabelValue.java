package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A value with the label it is shown by, e.g. a choice of a list.
 */
public class LabelValue
	implements IsSerializable {

	private String m_label;
	private String m_value;

	/**
	 * Only for GWT serialization, which needs a no-argument constructor. Both fields stay null
	 * until deserialized.
	 */
	@Deprecated
	protected LabelValue() {
		// Default constructor for GWT serialization-deserialization
	}

	public LabelValue(String label, String value) {
		m_label = label;
		m_value = value;
	}

	public String getLabel() {
		return m_label;
	}

	public String getValue() {
		return m_value;
	}
}
