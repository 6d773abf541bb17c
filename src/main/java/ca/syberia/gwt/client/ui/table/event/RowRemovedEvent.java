package ca.syberia.gwt.client.ui.table.event;

/**
 * This class' events are fired when a row is removed from an
 * existing table. 
 * 
 */
public class RowRemovedEvent implements TableEvent
{
	/**
	 * Position the row held before removal, computed before it left the model.
	 */
	private final int m_row;

	public RowRemovedEvent(int row)
	{
		m_row = row;
	}
	
	/**
	 * Current row at this position refers to the last row removed.
	 * 
	 * @return row number where the row was.
	 */
	public int getRow()
	{
		return m_row;
	}
}
