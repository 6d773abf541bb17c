/*
 * Checks that a sortable table lists rows in primary-key order and that a header click re-sorts by
 * that column. A second click must reverse the order, with the matching arrow image shown.
 * PortTable compares rows by the name in column 0 and shows the name as text and the port through
 * String.valueOf.
 */
package ca.syberia.gwt.client.ui.table;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.ImageElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SortableTableGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	static class PortTable extends SortableTable<TableRow> {

		PortTable(Map<Integer, String> columns) {
			super(columns, new Comparator<TableRow>() {
				public int compare(TableRow row0, TableRow row1) {
					// The default order compares primary keys as strings, so a sorts before b and
					// b before c.
					return ((String) row0.getPrimaryKey()).compareTo((String) row1.getPrimaryKey());
				}
			});
		}

		@Override
		protected void renderRow(int row, TableRow value) {
			// row is a grid row, where row 0 is the header.
			setText(row, 0, (String) value.getColumn(0));
			setText(row, 1, String.valueOf(value.getColumn(1)));
		}

		@Override
		protected void renderCell(int row, int column, Object oldValue, Object newValue) {
			setText(row, column, String.valueOf(newValue));
		}
	}

	private static TableRow row(String name, int port) {
		TableRow row = new TableRow(0);
		row.addColumn(name);
		row.addColumn(Integer.valueOf(port));
		return row;
	}

	/**
	 * Joins the cell texts of one column with single spaces, starting at row 1 to skip the header.
	 */
	private static String shown(PortTable table, int column) {
		String shown = "";
		for (int row = 1; row < table.getTable().getRowCount(); row++) {
			shown += (row > 1 ? " " : "") + table.getTable().getText(row, column);
		}
		return shown;
	}

	private static void clickHeader(PortTable table, int column) {
		// The header cell in row 0 receives a synthetic click with button value 1.
		table.getTable().getCellFormatter().getElement(0, column)
				.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	private static String arrow(PortTable table, int column) {
		ImageElement image = table.getTable().getWidget(0, column).getElement().getElementsByTagName("img").getItem(0).cast();
		// A hidden arrow gives the empty string; otherwise only the image file name after the last
		// slash is kept.
		return image.getStyle().getDisplay().equals("none") ? "" : image.getSrc().replaceAll(".*/", "");
	}

	public void testClickOnAHeaderSortsByItsColumnAndAgainBack() {
		Map<Integer, String> columns = new HashMap<Integer, String>();
		columns.put(0, "Instrument");
		columns.put(1, "Port");
		PortTable table = new PortTable(columns);
		RootPanel.get().add(table);
		table.insertRow(row("b", 30));
		table.insertRow(row("a", 10));
		table.insertRow(row("c", 20));
		// Rows inserted as b, a, c show as a b c before any header click.
		assertEquals("a b c", shown(table, 0));
		assertEquals("", arrow(table, 1));

		clickHeader(table, 1);
		// The first click sorts ascending by port: 10, 20 and 30 belong to a, c and b.
		assertEquals("10 20 30", shown(table, 1));
		assertEquals("a c b", shown(table, 0));
		assertEquals("sortingTableArrowDown.png", arrow(table, 1));

		clickHeader(table, 1);
		// A second click on the same header reverses the order and swaps the arrow image.
		assertEquals("30 20 10", shown(table, 1));
		assertEquals("b c a", shown(table, 0));
		assertEquals("sortingTableArrowUp.png", arrow(table, 1));

		// the model keeps the shown order: a new row goes to its place in it
		table.insertRow(row("d", 25));
		// Port 25 falls between 30 and 20 in the descending order.
		assertEquals("30 25 20 10", shown(table, 1));
		RootPanel.get().remove(table);
	}
}
