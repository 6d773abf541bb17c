/*
 * Serializable pair of a name and a display label, where the label defaults to the name and is
 * what toString shows.
 */
package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

public class LabeledItemBean
	implements IsSerializable {

	private String m_itemName;
	private String m_itemLabel;

	@Deprecated
	protected LabeledItemBean() {
		// Default constructor for GWT serialization-deserialization
	}

	/**
	 * A null name is rejected and a null label becomes the name, so after this constructor neither
	 * field is null.
	 */
	public LabeledItemBean(String name, String label) {

		if (name == null) {
			throw new IllegalArgumentException("Item name must be a non-null value");
		}
		m_itemName = name;
		m_itemLabel = label != null ? label : name;
	}

	public String getItemName() {

		return m_itemName;
	}

	public String getItemLabel() {

		return m_itemLabel;
	}

	@Override
	public String toString() {

		return m_itemLabel;
	}

	/**
	 * Both the name and the label must match, and hashCode below mixes the same two fields.
	 */
	@Override
    public boolean equals(Object o) {

		if (o == this) {
            return true;
        }

		if (!(o instanceof LabeledItemBean)) {
			return false;
		}

		final LabeledItemBean other = (LabeledItemBean) o;

        return m_itemName.equals(other.m_itemName) && m_itemLabel.equals(other.m_itemLabel);
    }

	@Override
    public int hashCode() {

        int result = 43;

        result = 31 * result + m_itemName.hashCode();
        result = 31 * result + m_itemLabel.hashCode();

        return result;
    }

	/**
	 * Orders by label only, so two beans with equal labels and different names compare as 0.
	 */
	public int compareTo(LabeledItemBean other) {

		return this.m_itemLabel.compareTo(other.m_itemLabel);
	}
}
