/*
 * Builds a page with one sortable table of five example instruments, each row holding a name, an
 * address and a port. Rows are made by row and inserted into InstrumentTable. Its comparator
 * orders rows by comparing their primary keys as strings.
 */
package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.context.AccordionPage;
import ca.syberia.gwt.client.ui.Accordion;
import ca.syberia.gwt.client.ui.table.SortableTable;
import ca.syberia.gwt.client.ui.table.TableRow;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A table of instruments, sorted by a column when its header is clicked.
 */
class TablesPage extends AccordionPage {

	TablesPage() {
		// Maps column index to header; the indexes match the order in which row adds its values.
		Map<Integer, String> columns = new HashMap<Integer, String>();
		columns.put(0, "Instrument");
		columns.put(1, "Address");
		columns.put(2, "Port");
		InstrumentTable table = new InstrumentTable(columns);
		table.insertRow(row("apolloserver_1234", "10.0.0.12", 8080));
		table.insertRow(row("seismometer_0017", "10.0.1.7", 5001));
		table.insertRow(row("digitizer_0203", "10.0.2.3", 5000));
		table.insertRow(row("digitizer_0204", "10.0.2.4", 5000));
		table.insertRow(row("gps_clock_0001", "10.0.0.40", 123));

		Accordion instruments = new Accordion("Instruments");
		instruments.setWidget(table);
		addAccordion(instruments);
	}

	/**
	 * The port is boxed as an Integer, so the row holds a number that renderRow turns into text.
	 */
	static TableRow row(String name, String address, int port) {
		TableRow row = new TableRow(0);
		row.addColumn(name);
		row.addColumn(address);
		row.addColumn(Integer.valueOf(port));
		return row;
	}

	/**
	 * Shows each value as text; the rows are first in the order of their names.
	 */
	static class InstrumentTable extends SortableTable<TableRow> {

		InstrumentTable(Map<Integer, String> columns) {
			// Each primary key is cast to String, so a row whose key is not a String would throw a
			// ClassCastException during sorting.
			super(columns, new Comparator<TableRow>() {
				public int compare(TableRow row0, TableRow row1) {
					return ((String) row0.getPrimaryKey()).compareTo((String) row1.getPrimaryKey());
				}
			});
		}

		@Override
		protected void renderRow(int row, TableRow value) {
			// Each value is written with String.valueOf, e.g. the port 8080 becomes "8080" and a
			// null value becomes "null".
			for (int column = 0; column < value.getColumns().size(); column++) {
				setText(row, column, String.valueOf(value.getColumn(column)));
			}
		}

		@Override
		protected void renderCell(int row, int column, Object oldValue, Object newValue) {
			// Only the new value is shown; the old one is not used.
			setText(row, column, String.valueOf(newValue));
		}
	}
}
