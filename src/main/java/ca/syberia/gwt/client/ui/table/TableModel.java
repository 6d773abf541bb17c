package ca.syberia.gwt.client.ui.table;

import ca.syberia.gwt.client.ui.table.event.CellUpdatedEvent;
import ca.syberia.gwt.client.ui.table.event.RowInsertedEvent;
import ca.syberia.gwt.client.ui.table.event.RowRemovedEvent;
import ca.syberia.gwt.client.ui.table.event.TableEvent;
import ca.syberia.gwt.client.ui.table.event.TableEventHandler;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The TableModel object models a table.  It is composed of TableRow objects
 * which hold the row contents of the table.  As changes happen to the model,
 * TableEvents are fired to listeners that are registered with the TableModel.
 * 
 * While they are in the table model, rows are sorted according to the comparator
 * passed on TableModel creation.  This usually done by supplying a comparator
 * from a given table column, but this class doesn't enforce that.
 * 
 * 
 * @param <E> TableRow type
 */
public class TableModel<E extends TableRow>
{
	/**
	 * A TreeSet counts two rows as one when the comparator ranks them equal, so the second such
	 * row is never added, even with a different primary key.
	 */
	private SortedSet<E> m_rows;
	private final Collection<TableEventHandler> m_eventHandlers = new HashSet<TableEventHandler>();
	/**
	 * Maps each sorted position (0..size-1) to its row. It is rebuilt whole after every change
	 * that can shift positions.
	 */
	private final Map<Integer, E> m_rowIndexMap = new HashMap<Integer, E>();
	
	/**
	 * Constructor with a comparator object to sort the table rows with.
	 * 
	 */
	public TableModel(Comparator<E> comparator)
	{
		m_rows = new TreeSet<E>(comparator);
	}
	
	/**
	 * Insert a row object into the model.  Updates the rows of the model, firing appropriate
	 * TableEvents. If the passed *row* is equal to an already present row, it replaces the
	 * previous row and fires change events accordingly.
	 * 
	 * @param row row to insert into the model, cannot be null.
	 */
	public void insertRow(E row)
	{
		// The match is by equals, which compares primary keys, not by the comparator. So a row
		// with a known key replaces the existing row.
		if (getRowEquals(row) == null)
		{
			m_rows.add(row);
			
			// Position is the number of rows sorted before the new one. For sorted rows A, C with
			// B inserted, it is 1. Handlers run before the index map is rebuilt.
			fireEvent(new RowInsertedEvent(m_rows.headSet(row).size(), row));
			
			updateRowIndexMap();
		}
		else
			updateRowOnEquality(row);
	}
	
	/**
	 * Rebuilds position to row. For rows A, B, C this gives 0 to A, 1 to B and 2 to C.
	 */
	private void updateRowIndexMap()
	{
		m_rowIndexMap.clear();
		
		for (E row : m_rows)
		{
			m_rowIndexMap.put(new Integer(m_rows.headSet(row).size()), row);
		}
	}
	
	private void updateRowOnEquality(E row)
	{
		E oldRow = getRowEquals(row);
		if (m_rows.comparator().compare(oldRow, row) != 0)
		{
			// the row's place in the sorted rows changes: it moves there instead of changing in place
			removeRow(oldRow);
			// The old row is gone now, so this call takes the insert branch. Listeners see a
			// RowRemovedEvent and a RowInsertedEvent, not cell updates.
			insertRow(row);
			return;
		}
		// The row keeps its place, so the stored object is updated in place and its position stays
		// valid.
		int rowIndex = m_rows.headSet(oldRow).size();
		
		updateRow(rowIndex, row, oldRow);
	}
	
	/**
	 * Copies each changed column of newRow into oldRow. The model keeps the oldRow object, never
	 * newRow.
	 */
	protected void updateRow(int index, E newRow, E oldRow)
	{
		Map<Integer, Object> changedValuesMap = oldRow.computeChanges(newRow);
		
		// A null or empty map means no differences, and no event fires.
		if (changedValuesMap != null && changedValuesMap.size() > 0)
		{
			Collection<Map.Entry<Integer, Object>> entries = changedValuesMap.entrySet();
			// HashMap order is unspecified, so column events fire in no set order.
			for (Map.Entry<Integer, Object> entry : entries)
			{
				int column = entry.getKey();
				Object value = entry.getValue();
				
				// The old value is read before the update below, so the event carries the previous
				// value.
				fireEvent(new CellUpdatedEvent(index, column, oldRow.getColumn(column), value));
				
				oldRow.update(column, value);
			}
		}
	}
	
	/**
	 * Remove a row from the model.  The row removed must be equals to a
	 * row already present in the table.
	 * 
	 * @param row row to remove, cannot be null.
	 */
	public void removeRow(E row)
	{
		// Removal needs both a comparator match in the sorted set and an equals match below.
		if (!m_rows.contains(row))
			return;
		
		// Computed before removal. After removal the row has no position.
		int rowNumber = m_rows.headSet(row).size();
		
		if (getRowEquals(row) != null)
		{
			m_rows.remove(row);
			
			fireEvent(new RowRemovedEvent(rowNumber));
			
			updateRowIndexMap();
		}
	}

	/**
	 * Add a TableEventHandler that will be notified for changes in the model.
	 * 
	 * @param handler event handler to register
	 */
	public void addHandler(TableEventHandler handler)
	{
		m_eventHandlers.add(handler);
	}

	/**
	 * Synchronous, in HashSet order. A handler must not call addHandler during the loop, or the
	 * iterator fails.
	 */
	protected void fireEvent(TableEvent event)
	{
		for (TableEventHandler handler : m_eventHandlers)
		{
			handler.handleTableEvent(event);
		}
	}

	/**
	 * Linear scan by equals, that is by primary key.
	 */
	private E getRowEquals(E anotherRow)
	{
		for (E aRow : m_rows)
		{
			if (aRow.equals(anotherRow))
				return aRow;
		}
		return null;
	}

	/**
	 * Returns the rows of the TableModel.  The returned collection
	 * and its iterators must not be modified.
	 * 
	 * @return rows of the model.
	 */
	public Set<E> getRows()
	{
		// This is the live internal set, not a copy.
		return m_rows;
	}

	/**
	 * Removes all rows of the table model.
	 */
	public void clear()
	{
		// Fires no events.
		m_rows.clear();
		m_rowIndexMap.clear();
	}
	
	/**
	 * Updates the contents of the rows collections with the passed rows.
	 * 
	 * This function should be used with care.  It avoids sending events
	 * like RowInsertedEvent and RowRemovedEvents for the user and instead
	 * overwrites the table contents.
	 * 
	 * @param rows rows to insert to the model
	 */
	protected void updateRows(SortedSet<E> rows)
	{
		// The passed set's comparator replaces the one given at construction.
		m_rows = new TreeSet<E>(rows.comparator());
		
		// the index map drops the old rows even when no row is added
		boolean changed = !m_rowIndexMap.isEmpty();
		
		for (E element : rows)
		{
			// true once any row is added. An empty input with an empty map skips the rebuild.
			changed = m_rows.add(element) || changed;
		}
		
		if (changed)
			updateRowIndexMap();
	}

	/**
	 * Updates an individual cell of the table.
	 */
	public void updateCell(int row, int column, Object value)
	{
		// row must be a current position. An unknown position yields null here.
		E tableRow = m_rowIndexMap.get(new Integer(row));
		Object oldValue = tableRow.getColumn(column);
		
		// value must not be null.
		if (!value.equals(oldValue))
		{
			// The event carries the position before any re-sort.
			fireEvent(new CellUpdatedEvent(row, column, oldValue, value));
			// out of the sorted rows while it changes, as its place may rest on the value
			m_rows.remove(tableRow);
			tableRow.update(column, value);
			m_rows.add(tableRow);
			int newRow = m_rows.headSet(tableRow).size();
			// If the position is unchanged, the index map still holds the same object and needs no
			// rebuild.
			if (newRow != row)
			{
				fireEvent(new RowRemovedEvent(row));
				fireEvent(new RowInsertedEvent(newRow, tableRow));
				updateRowIndexMap();
			}
		}
	}

	/**
	 * Get the row index with the primary key.  If no row contains
	 * the primary key, returns -1.
	 * 
	 * @param primaryKey primary key to look for
	 * @return row number, or -1 if not found
	 */
	public int getRowIndexWithPrimaryKey(Object primaryKey)
	{
		// Linear scan. Primary keys are unique among rows, so at most one position matches.
		for (Integer rowIndex : m_rowIndexMap.keySet())
		{
			E tableRow = m_rowIndexMap.get(rowIndex);
			
			if (tableRow.getPrimaryKey().equals(primaryKey))
				return rowIndex;
		}
		return -1;
	}
}
