package ca.syberia.gwt.client.ui.table.event;

import ca.syberia.gwt.client.ui.table.TableRow;

/**
 * This class' event are fired when a row is inserted into an
 * existing table. 
 * 
 */
public class RowInsertedEvent implements TableEvent
{
	/**
	 * Computed after the row is in the model, so it is the row's final position.
	 */
	private final int m_rowIndex;
	/**
	 * The row object the model now holds.
	 */
	private final TableRow m_rowValue;

	public RowInsertedEvent(int row, TableRow value)
	{
		m_rowIndex = row;
		m_rowValue = value;
	}
	
	/**
	 * Current row at this position refers to the newly added row.
	 * 
	 * @return row number where the row should be inserted.
	 */
	public int getRow()
	{
		return m_rowIndex;
	}
	
	/**
	 * Get the table row value
	 * 
	 * @return table row that was saved in the table model
	 */
	public TableRow getValue()
	{
		return m_rowValue;
	}
}
