package ca.syberia.gwt.client.ui.table.event;

/**
 * This class' events are fired when column values from a row
 * from the table model have changed.  New and old values are
 * supplied.
 * 
 */
public class CellUpdatedEvent implements TableEvent
{
	/**
	 * For updateCell this is the position before the row is re-sorted.
	 */
	private final int m_rowIndex;
	private final int m_columnIndex;
	private final Object m_oldValue;
	private final Object m_newValue;
	
	public CellUpdatedEvent(int row, int column, Object oldValue, Object newValue)
	{
		m_rowIndex = row;
		m_columnIndex = column;
		m_oldValue = oldValue;
		// The old value is captured before the row changes.
		m_newValue = newValue;
	}
	
	public int getRow()
	{
		return m_rowIndex;
	}
	
	public int getColumn()
	{
		return m_columnIndex;
	}
	
	/**
	 * Value before the update.
	 * 
	 * @return old column value.
	 */
	public Object getOldValue()
	{
		return m_oldValue;
	}
	
	/**
	 * Value after the update.
	 * 
	 * @return new column value.
	 */
	public Object getNewValue()
	{
		return m_newValue;
	}
}
