/*
 * Plain JUnit tests of the events fired by the table model and its sortable subclass. fill()
 * inserts rows b and d before registering the recording handler, so m_events holds only events
 * caused by the test body. BY_NAME orders rows by the name in column 0, which is the primary key,
 * and column 1 holds the port.
 */
package ca.syberia.gwt.client.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ca.syberia.gwt.client.ui.table.event.CellUpdatedEvent;
import ca.syberia.gwt.client.ui.table.event.RowInsertedEvent;
import ca.syberia.gwt.client.ui.table.event.RowRemovedEvent;
import ca.syberia.gwt.client.ui.table.event.TableEvent;
import ca.syberia.gwt.client.ui.table.event.TableEventHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TableModelTest {

	/**
	 * Collects every TableEvent the model fires once fill() has registered the handler.
	 */
	private final List<TableEvent> m_events = new ArrayList<TableEvent>();
	private static final Comparator<TableRow> BY_NAME = new Comparator<TableRow>() {
		public int compare(TableRow row0, TableRow row1) {
			return ((String) row0.getPrimaryKey()).compareTo((String) row1.getPrimaryKey());
		}
	};
	private final TableModel<TableRow> m_model = new TableModel<TableRow>(BY_NAME);

	/**
	 * Builds a two-column row whose name in column 0 is the key BY_NAME compares and whose port is
	 * in column 1.
	 */
	static TableRow row(String name, int port) {
		TableRow row = new TableRow(0);
		row.addColumn(name);
		row.addColumn(Integer.valueOf(port));
		return row;
	}

	@Before
	public void fill() {
		m_model.insertRow(row("b", 2));
		m_model.insertRow(row("d", 4));
		m_model.addHandler(new TableEventHandler() {
			public void handleTableEvent(TableEvent event) {
				m_events.add(event);
			}
		});
	}

	@Test
	public void insertFiresRowInsertedAtItsSortedIndex() {
		TableRow c = row("c", 3);
		m_model.insertRow(c);
		RowInsertedEvent inserted = (RowInsertedEvent) m_events.get(0);
		// With b at 0 and d at 1, c sorts between them at index 1 and pushes d to index 2.
		assertEquals(1, inserted.getRow());
		assertSame(c, inserted.getValue());
		assertEquals(2, m_model.getRowIndexWithPrimaryKey("d"));
	}

	@Test
	public void insertOfAnEqualRowUpdatesItsChangedCells() {
		// An equal primary key adds no row: only column 1 changed, from 4 to 40, giving one cell
		// event at row 1 while the model keeps two rows.
		m_model.insertRow(row("d", 40));
		assertEquals(1, m_events.size());
		CellUpdatedEvent updated = (CellUpdatedEvent) m_events.get(0);
		assertEquals(1, updated.getRow());
		assertEquals(1, updated.getColumn());
		assertEquals(4, updated.getOldValue());
		assertEquals(40, updated.getNewValue());
		assertEquals(2, m_model.getRows().size());
	}

	@Test
	public void updateCellFiresOnlyForAnotherValue() {
		// Writing the same value 2 fires nothing; 20 fires one event, and writing 20 again fires
		// nothing because the model now holds 20.
		m_model.updateCell(0, 1, Integer.valueOf(2));
		assertEquals(0, m_events.size());
		m_model.updateCell(0, 1, Integer.valueOf(20));
		CellUpdatedEvent updated = (CellUpdatedEvent) m_events.get(0);
		assertEquals(0, updated.getRow());
		assertEquals(20, updated.getNewValue());
		m_model.updateCell(0, 1, Integer.valueOf(20));
		assertEquals("the model keeps the new value", 1, m_events.size());
	}

	@Test
	public void insertOfAnEqualRowWithAnotherSortedValueMovesIt() {
		SortableTableModel<TableRow> model = new SortableTableModel<TableRow>(BY_NAME);
		model.insertRow(row("b", 2));
		model.insertRow(row("d", 4));
		model.addSortableColumn(1);
		// Sorted by port, b (2) sits at 0 and d (4) at 1; reinserting b with port 6 moves it after
		// d.
		model.sort(1);
		model.insertRow(row("b", 6));
		assertEquals(1, model.getRowIndexWithPrimaryKey("b"));
		assertEquals(0, model.getRowIndexWithPrimaryKey("d"));
	}

	@Test
	public void removeFiresRowRemovedAtItsIndexAndIgnoresAnAbsentRow() {
		// a is not in the model, so removing it fires no event.
		m_model.removeRow(row("a", 1));
		assertEquals(0, m_events.size());
		m_model.removeRow(row("d", 4));
		assertEquals(1, ((RowRemovedEvent) m_events.get(0)).getRow());
		// -1 marks a primary key that is no longer present.
		assertEquals(-1, m_model.getRowIndexWithPrimaryKey("d"));
	}

	@Test
	public void sortKeepsRowsOfEqualValueInTheModelsOrder() {
		SortableTableModel<TableRow> model = new SortableTableModel<TableRow>(BY_NAME);
		model.insertRow(row("b", 5000));
		model.insertRow(row("c", 123));
		model.insertRow(row("a", 5000));
		model.addSortableColumn(1);
		// By port, c (123) comes first; a and b tie at 5000 and keep the model's name order,
		// giving "cab".
		model.sort(1);
		String sorted = "";
		for (TableRow row : model.getRows()) {
			sorted += row.getPrimaryKey();
		}
		assertEquals("cab", sorted);
		assertEquals(2, model.getRowIndexWithPrimaryKey("b"));
	}
}
