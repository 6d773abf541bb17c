/*
 * Holds a searchable name, an optional value and a list of aliases, and can cross GWT RPC. Aliases
 * are appended in order, duplicates included.
 */
package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchBean implements Aliased, IsSerializable {

	private String m_name;
	private String m_value;
	
	private volatile List<String> m_aliases = new ArrayList<String>();
	
	
	@Deprecated
	protected SearchBean() {};
	
	public SearchBean(String name)
	{
		super();
		m_name = name;
	}
	
	public SearchBean (String name, String[] aliases)
	{
		this(name);
		m_aliases.addAll(Arrays.asList(aliases));
	}
	
	public void addAlias(String alias)
	{
		m_aliases.add(alias);
	}
	
	
	@Override
	public String[] getAliases()
	{
		// Copying into a new array each call means callers cannot change the stored list through
		// the result.
		String[] aliases = new String[m_aliases.size()];
		m_aliases.toArray(aliases);
		return aliases;
	}		

	
	public void setName(String name)
	{
		m_name = name;
	}
	

	@Override
	public String getName() 
	{
		return m_name;
	}
	
	public void setValue(String value) {
		this.m_value = value;
	}
	
	public String getValue() {
		return this.m_value;
	}
}
