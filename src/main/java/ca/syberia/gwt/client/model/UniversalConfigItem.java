package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniversalConfigItem
	implements IsSerializable
{
	/**
	 * Codes come in groups: 0-4 input widgets, 100s template actions, 200s
	 * apply/commit/reset/cancel, 300s status or comment. An unset type stays 0 (TYPE_UNKNOWN).
	 */
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_TEXTBOX = 1;
	public static final int TYPE_CHECKBOX = 2;
	public static final int TYPE_LISTBOX = 3;
	public static final int TYPE_DATEBOX = 4;

	public static final int TYPE_TEMPLATE_ADD = 100;
	public static final int TYPE_TEMPLATE_COPY = 101;
	public static final int TYPE_TEMPLATE_DELETE = 102;
	
	public static final int TYPE_APPLY = 200;
	public static final int TYPE_COMMIT = 201;
	public static final int TYPE_RESET = 202;
	public static final int TYPE_CANCEL = 203;
	
	public static final int TYPE_OK = 300;
	public static final int TYPE_WARNING = 301;
	public static final int TYPE_ERRORS = 302;
	public static final int TYPE_COMMENT = 303;

	private String m_uri;
	private int m_type;
	private String m_label;
	private String m_value;
	/**
	 * This stays null until setValues or addValidValue is called, so getValues can return null.
	 */
	private List<LabelValue> m_values;	// valid values for list item
	/**
	 * Limits are kept as strings. Parsing and comparing them is left to the user of this item.
	 */
	private String m_minValue;			// minimum valid value
	private String m_maxValue;			// maximum valid value
	private String m_comment;
	/**
	 * Keyed by uri. This stays null until the first addUpdatedName, so getUpdatedNames can return
	 * null.
	 */
	private Map<String,String> m_updatedNames; // used for applying entered value to specified labels
	private boolean m_uncommitted;

	@Deprecated
	protected UniversalConfigItem()
	{
	}
	
	/**
	 * Only the uri is set here. The type stays TYPE_UNKNOWN and the label stays null.
	 */
	public UniversalConfigItem(String uri)
	{
		this.m_uri = uri;
	}

	public UniversalConfigItem(int type, String label)
	{
		this.m_type = type;
		this.m_label = label;
	}

	public UniversalConfigItem(int type, String label, String value)
	{
		this.m_type = type;
		this.m_label = label;
		this.m_value = value;
	}

	public String getUri()
	{
		return m_uri;
	}

	public void setUri(String uri)
	{
		this.m_uri = uri;
	}

	public int getType()
	{
		return m_type;
	}
	
	public void setType(int type)
	{
		this.m_type = type;
	}
	
	public String getLabel()
	{
		return m_label;
	}

	public void setLabel(String label)
	{
		this.m_label = label;
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		this.m_value = value;
	}

	public String getComment()
	{
		return m_comment;
	}

	public void setComment(String comment)
	{
		this.m_comment = comment;
	}

	public List<LabelValue> getValues()
	{
		return m_values;
	}
	
	public void setValues(List<LabelValue> values)
	{
		// The given list is stored itself, not copied, so later addValidValue calls append to the
		// caller's list.
		this.m_values = values;
	}

	public void addValidValue(String label, String value)
	{
		LabelValue labelValue = new LabelValue(label, value);
		if (m_values == null) {
			m_values = new ArrayList<LabelValue>();
		}
		// Duplicates are kept, and entries stay in insertion order.
		m_values.add(labelValue);
	}

	/** 
	 * @return minimum value that can be stored in this item
	 */  
	public String getMinValue()
	{
		return this.m_minValue;
	}

	public void setMinValue(String value)
	{
		this.m_minValue = value;
	}

	/** 
	 * @return maximum value that can be stored in this item
	 */  
	public String getMaxValue()
	{
		return this.m_maxValue;
	}

	public void setMaxValue(String value)
	{
		this.m_maxValue = value;
	}

	public void addUpdatedName(String uri, String name) { 
		if (m_updatedNames == null ) {
			this.m_updatedNames = new HashMap<String,String>( 1 );
		}
		// A repeated uri replaces the name stored earlier.
		m_updatedNames.put(uri, name);
	}

	public Map<String,String> getUpdatedNames() { 
		return this.m_updatedNames; 
	}

	/** 
	 * Indicates if item has been updated since last being committed.
	 * This is intended to inform user to commit the changed items, if wants to use them.
	 * @return true if item has not been commited since last update.
	 */
	public boolean isUncommitted() {
		return m_uncommitted;
	}

	public void setUncommitted(boolean uncommitted) {
		this.m_uncommitted = uncommitted;
	}

}
