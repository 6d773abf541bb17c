package ca.syberia.gwt.client.ui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TableRow models a row of a table.  It is composed of an arbitrary
 * number of columns that each represent a row cell.
 * 
 */
public class TableRow
{
	private final List<Object> m_columns = new ArrayList<Object>();
	/**
	 * Both equals and hashCode use only this column, so that column must have been added first.
	 */
	private final int m_primaryKeyIndex;
	
	/**
	 * Constructor requiring the index of the column that contains
	 * the primary key value.  Primary keys cannot be null.
	 */
	public TableRow(int primaryKeyIndex)
	{
		m_primaryKeyIndex = primaryKeyIndex;
	}
	
	/**
	 * Adds columns to the table row.  Columns must be added 
	 * in the appropriate order.
	 * 
	 * @param value value of the column, equals is used on these objects.
	 */
	public void addColumn(Object value)
	{
		m_columns.add(value);
		
		int index = m_columns.size() - 1;
		
		// Only the key column is checked. Any other column may be null.
		if (index == m_primaryKeyIndex && value == null)
			throw new IllegalArgumentException("The primary key cannot be null");
	}
	
	/**
	 * Fetch the value in a given column.
	 */
	public Object getColumn(int index)
	{
		return m_columns.get(index);
	}
	
	/**
	 * Returns the column collection, it should not be modified.
	 */
	public List<Object> getColumns()
	{
		return m_columns;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		
		if (this == o)
			return true;
		
		if (!(o instanceof TableRow))
			return false;
		
		TableRow row = (TableRow) o;
		
		// Only primary keys are compared. This row's key index is also used on the other row.
		return getColumn(m_primaryKeyIndex).equals(row.getColumn(m_primaryKeyIndex));
	}

	@Override
	public int hashCode()
	{
		// Hashes the same column equals compares, so equal rows share a hash.
		return getColumn(m_primaryKeyIndex).hashCode();
	}
	
	/**
	 * Checks this row against the passed row.  Returns a map describing which columns don't have
	 * the same objects.  The key is the column having differences, the value is the value in the
	 * newRow.
	 * 
	 * An empty map means no differences detected.
	 * 
	 * @param newRow new row to compare to
	 * @return a map of differences per column index, with new row object values
	 */
	public Map<Integer, Object> computeChanges(TableRow newRow)
	{
		Map<Integer, Object> result = new HashMap<Integer, Object>();
		
		// newRow must have at least as many columns as this row. Old [1,"a",null] against new
		// [1,"b",null] gives {1:"b"}. null to null is no change, and a value to null is a change.
		for (int i = 0; i < m_columns.size(); i++)
		{
			Object newColumn = newRow.getColumns().get(i);
			Object oldColumn = m_columns.get(i);
			
			if ((oldColumn == null && newColumn != null) ||
					(oldColumn != null && !oldColumn.equals(newColumn)))
			{
				result.put(i, newColumn);
			}
		}
		
		return result;
	}

	/**
	 * Replaces the old column value with the new column value.
	 * 
	 * @param column column index, starting from 0
	 * @param value value to replace
	 */
	public void update(int column, Object value)
	{
		// The column must already exist. This replaces a value and never adds a column.
		m_columns.set(column, value);
	}

    /**
     * Get the primary key of this table row.
     * 
     * @return primary key value
     */
    public Object getPrimaryKey()
    {
        return getColumn(m_primaryKeyIndex);
    }
}
