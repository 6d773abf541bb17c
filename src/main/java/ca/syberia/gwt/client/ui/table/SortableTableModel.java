/*
 * Adds per-column sort directions and comparators on top of TableModel. A column must be
 * registered with addSortableColumn before it can be sorted. sort(column) flips that column's
 * direction and builds a TreeSet ordered by the column's comparator. For each index it fires a
 * CellUpdatedEvent for every cell that differs between the old row and the new row at that index,
 * and finally replaces the model's rows.
 */
package ca.syberia.gwt.client.ui.table;

import ca.syberia.gwt.client.ui.table.event.CellUpdatedEvent;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * A simple table model that provides sorting functionality.
 */
public class SortableTableModel<E extends TableRow> extends TableModel<E> {

	private final Map<Integer, Boolean>			m_sortableColumns;
	private final Map<Integer, Comparator<E>>	m_sortComparators;
	/**
	 * -1 means no column has been sorted yet.
	 */
	private int									m_sortingColumn		= -1;
	private final Comparator<E>					m_initComparator;

	public SortableTableModel(Comparator<E> initComparator) {
		super(initComparator);
		m_initComparator = initComparator;
		m_sortableColumns = new HashMap<Integer, Boolean>();
		m_sortComparators = new HashMap<Integer, Comparator<E>>();
	}

	public void sort(int column) {
		if (!isColumnSortable(column)) {
			return;
		}
		// With fewer than two rows nothing happens: the direction is not flipped and the sort
		// column stays unchanged.
		if (getRows().size() >= 2) {
			m_sortingColumn = column;

			if (m_sortingColumn >= 0) {
				// The direction is flipped before the set is built, because the comparator reads
				// it at compare time. A newly added column holds FALSE, so its first sort is
				// ascending.
				negateOrder(column);

				final TreeSet<E> newRows = new TreeSet<E>(getComparator(column));
				for (E element : getRows()) {
					newRows.add(element);
				}

				// rows are shown in the model's order: each shown row takes the values of the row now at its index
				final Iterator<E> shownRows = getRows().iterator();
				int index = 0;
				for (E row : newRows) {
					// The old and new sets hold the same rows, so shownRows never runs out before
					// newRows does.
					updateRowOnIndex(index, shownRows.next(), row);
					index++;
				}

				// Events are fired before the rows are replaced, so handlers see them while the
				// model still holds the old order.
				updateRows(newRows);
			}
		}
	}

	private void negateOrder(int column) {
		final Integer key = new Integer(column);
		Boolean value = m_sortableColumns.get(key);
		// Reached only after isColumnSortable has passed, so a value for this key exists.
		value = !value;
		m_sortableColumns.put(key, value);
	}

	public int getSortColumn() {
		return m_sortingColumn;
	}

	public boolean isColumnSortable(int column) {
		return m_sortableColumns.keySet().contains(new Integer(column));
	}

	public void addSortableColumn(int column) {
		final Integer key = new Integer(column);
		m_sortableColumns.put(key, Boolean.FALSE);
		final Comparator<E> comparator = new Comparator<E>() {

			@Override
			public int compare(final E row0, final E row1) {
				// Every cell in a sortable column must hold a non-null Comparable that can be
				// compared with the other cells, or the cast or compareTo throws.
				final Comparable<Object> value0 = (Comparable<Object>) row0.getColumn(column);
				final Comparable<Object> value1 = (Comparable<Object>) row1.getColumn(column);
				final int order = isColumnAscending(column) ? value0.compareTo(value1) : value1.compareTo(value0);
				// rows of equal value stay in the model's order, so that the sorted set keeps them all
				return (order != 0) ? order : m_initComparator.compare(row0, row1);
			}
		};

		m_sortComparators.put(key, comparator);
	}

	private Comparator<E> getComparator(int column) {
		return m_sortComparators.get(new Integer(column));
	}

	public boolean isColumnAscending(int column) {
		// Unboxing throws for a column that was never added, so callers check isColumnSortable
		// first.
		return m_sortableColumns.get(new Integer(column)).booleanValue();
	}

	private void updateRowOnIndex(int index, E shownRow, E row) {
		// only the shown cells change: the rows keep their values
		for (int column = 0; column < row.getColumns().size(); column++) {
			// Example: if index 0 showed (A, 5) and the first sorted row is (B, 5), only column 0
			// fires an event, from A to B.
			if (!row.getColumn(column).equals(shownRow.getColumn(column))) {
				fireEvent(new CellUpdatedEvent(index, column, shownRow.getColumn(column), row.getColumn(column)));
			}
		}
	}
}
