package ca.syberia.gwt.client.util.beans;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Simplistic class to hold a pair of codes 
 */
public class DescriptivePair implements IsSerializable {

	private static final long serialVersionUID = -956215955961658112L;

	private int m_id;
	/**
	 * Neither code is checked for null here or in the setters. toString dereferences both, so it
	 * throws NullPointerException when either is null.
	 */
	private DescriptiveCode m_label;
	private DescriptiveCode m_value;


	/**
	 * constructor for GWT
	 */
	private DescriptivePair() {
	}

	/**
	 * Create a pair of codes
	 * 
	 * @param id
	 * @param label
	 * @param value
	 */
	public DescriptivePair(int id, DescriptiveCode label, DescriptiveCode value) {
		// The id is stored as given, with no range or uniqueness check.
		m_id = id;
		m_label = label;
		m_value = value;
	}


	public int getId() {
	    return m_id;
	}


    public void setId(int id) {
        m_id = id;
    }


    public DescriptiveCode getLabel() {
		return m_label;
	}

	/**
	 * Update code label
	 * 
	 * @param code
	 */
	public void setLabel(DescriptiveCode code) {
		m_label = code;
	}

	/**
	 * Get value of the pair of codes
	 * 
	 * @return value code
	 */
	public DescriptiveCode getValue() {
		return m_value;
	}

	/**
	 * Update code value
	 * 
	 * @param code
	 */
	public void setValue(DescriptiveCode code) {
		m_value = code;
	}

	/**
	 * Generates a debug message containing id, label and value of the pair
	 */
	@Override
	public String toString() {
		// Example: (2 msg:"a" code:"0" type:"string" msg:"1" code:"0" type:"integer").
		return "(" + m_id + " " + m_label.toString() + " " + m_value.toString() + ")";
	}
}
