package ca.syberia.gwt.client.ui.table;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A simple table model that provides sorting functionality.
 */
public class SortableTableModel<E extends TableRow> extends TableModel<E> {

	private final Map<Integer, Boolean>			m_sortableColumns;
	private final Map<Integer, Comparator<E>>	m_sortComparators;
	private int									m_sortingColumn		= -1;
	private boolean								m_wasScending;

	public SortableTableModel(Comparator<E> initComparator) {
		super(initComparator);
		m_sortableColumns = new HashMap<Integer, Boolean>();
		m_sortComparators = new HashMap<Integer, Comparator<E>>();
	}

	public void sort(int column) {
		if (!isColumnSortable(column)) {
			return;
		}
		if (getRows().size() >= 2) {
			// no column has been sorted yet before the first sort
			final Boolean previousAscending = m_sortableColumns.get(new Integer(m_sortingColumn));
			m_wasScending = (previousAscending != null) && previousAscending.booleanValue();
			m_sortingColumn = column;

			if (m_sortingColumn >= 0) {
				negateOrder(column);

				final TreeSet<E> newRows = new TreeSet<E>(getComparator(column));
				for (E element : getRows()) {
					newRows.add(element);
				}

				final TreeSet<E> tempRows = new TreeSet<E>(newRows);
				int index = 0;
				while (tempRows.size() > 0) {
					final E row;
					if (isColumnAscending(column)) {
						row = tempRows.last();
					} else {
						row = tempRows.first();
					}
					updateRowOnIndex(index, row);
					index++;
					tempRows.remove(row);
				}

				updateRows(newRows);
			}
		}
	}

	private void negateOrder(int column) {
		final Integer key = new Integer(column);
		Boolean value = m_sortableColumns.get(key);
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
				final Comparable<Object> value0 = (Comparable<Object>) row0.getColumn(column);
				final Comparable<Object> value1 = (Comparable<Object>) row1.getColumn(column);
				if (isColumnAscending(column)) {
					return value0.compareTo(value1);
				} else {
					return value1.compareTo(value0);
				}
			}
		};

		m_sortComparators.put(key, comparator);
	}

	private Comparator<E> getComparator(int column) {
		return m_sortComparators.get(new Integer(column));
	}

	public boolean isColumnAscending(int column) {
		return m_sortableColumns.get(new Integer(column)).booleanValue();
	}

	private void updateRowOnIndex(int index, E row) {
		final E oldRow = getRowAt(index);
		updateRow(index, row, oldRow);
	}

	private E getRowAt(int index) {
		int i = 0;
		final TreeSet<E> temp = new TreeSet<E>(getRows());
		while (temp.size() > 0) {
			final E row;
			if (m_wasScending) {
				row = temp.last();
			} else {
				row = temp.first();
			}
			if (i == index) {
				return row;
			}
			i++;
			temp.remove(row);
		}
		return null;
	}
}
