/*
 * A Composite wrapping a FlexTable whose row 0 holds column headers and whose later rows mirror a
 * TableModel's rows. The table registers itself as a handler of its own model. Row-inserted,
 * row-removed and cell-updated events carry zero-based model indices; the table shifts them by one
 * for the header and forwards them to the subclass's renderRow and renderCell. Public methods that
 * take a table row subtract one before calling the model, and getRowIndexWithPrimaryKey adds one.
 * The constructor calls the overridable createTableModel and addTableHeader, so subclass overrides
 * run before the subclass's own constructor and field initializers.
 */
package ca.syberia.gwt.client.ui.table;

import ca.syberia.gwt.client.ui.StyleHelper;
import ca.syberia.gwt.client.ui.table.event.CellUpdatedEvent;
import ca.syberia.gwt.client.ui.table.event.RowInsertedEvent;
import ca.syberia.gwt.client.ui.table.event.RowRemovedEvent;
import ca.syberia.gwt.client.ui.table.event.TableEvent;
import ca.syberia.gwt.client.ui.table.event.TableEventHandler;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper class around a FlexTable that provides all the basic functionality to display table data
 * and sort by a single column.
 */
public abstract class SortedTable<E extends TableRow> extends Composite implements TableEventHandler
{

	private final FlexTable		m_table;
	private final TableModel<E>	m_model;
	private final int			m_numColumnHeaders;

	/**
	 * Constructor that accepts a map of columns that will be sortable. The key is the column index
	 * starting with 0. The value is the column name to be displayed.
	 * 
	 * @param columns
	 * @param comparator
	 *            the initial comparator for sorting the table entires. Has to be a class invariant
	 *            that specifies the total order
	 */
	public SortedTable(Map<Integer, String> columns, Comparator<E> comparator) {
		this(columns, comparator, new FlexTable());
	}
	
	public SortedTable(Map<Integer, String> columns, Comparator<E> comparator, FlexTable table)
	{
		m_table = table;
		initWidget(m_table);
		
		// Subclasses may supply a different model here. It is created before the headers are
		// added, because a subclass's addTableHeader may register columns with it.
		m_model = createTableModel(comparator);
		m_model.addHandler(this);

		addColumnHeaders(columns);
		// This counts map entries, not the highest column index. For example, headers for columns
		// 0 and 3 give 2.
		m_numColumnHeaders = columns.size();
	}

	protected TableModel<E> createTableModel(Comparator<E> comparator) {
		return new TableModel<E>(comparator);
	}

	private void addColumnHeaders(final Map<Integer, String> sortableColumns) {
		// Map key order is not relied on, because each header is placed at its own column index.
		for (Integer key:sortableColumns.keySet())
		{	
			final String name = sortableColumns.get(key);
			final int column  = key.intValue();
			addTableHeader(name, column);
		}
	}

	/**
	 * Applies meaningful styling to the table headers. This is only used for a non-sortable table.
	 */
	protected void addTableHeader(String name, int column) {
		final Label label = new Label(name);
		StyleHelper.setRightMargin(label, 4);
		m_table.setWidget(0, column, label);
		label.setWidth("100%");
		StyleHelper.makeBold(label);
	}
	
	public int getNumHeaderColumns() {
		return m_numColumnHeaders;
	}

	public void insertRow(E row) {
		m_model.insertRow(row);
	}
	
	public void removeRow(E row)
	{
		m_model.removeRow(row);
	}

	public void updateCell(int row, int column, Object value) {
		assert row >= 1;
		// Table row 1 is model row 0, so a table row below 1 (the header) has no model row.
		m_model.updateCell(row - 1, column, value);
	}

	public void addTableEventHandler(TableEventHandler handler) {
		m_model.addHandler(handler);
	}

	public Set<E> getDataRows() {
		return m_model.getRows();
	}
	
	public int getDataRowCount() {
		return m_model.getRows().size();
	}

	/**
	 * Removes the last getDataRowCount() rows from the bottom up. Example: a header plus 3 data
	 * rows gives rowCount 4, so rows 3, 2 and 1 are removed and the header stays. The model is
	 * cleared only after that.
	 */
	public void clearTableContent() {
		final int rowCount = m_table.getRowCount();
		final int numRowsToRemove = getDataRowCount();
		if (numRowsToRemove > 0) {
			for (int i = 0 ; i < numRowsToRemove ; i++) {
				m_table.removeRow(rowCount - 1 - i);
			}
		}
		m_model.clear();
	}
	
	/**
	 * These cell helpers take raw FlexTable indices, where row 0 is the header, unlike updateCell.
	 */
	public void setWidth(int row, int column, String width)
	{
		m_table.getFlexCellFormatter().setWidth(row, column, width);
	}

	public void setColSpan(int row, int column, int numCols)
	{
		m_table.getFlexCellFormatter().setColSpan(row, column, numCols);
	}

	public void setHeight(int row, int column, String height)
	{
		m_table.getFlexCellFormatter().setHeight(row, column, height);
	}

	public void setHorizontalAlignment(int row, int column,
			HasHorizontalAlignment.HorizontalAlignmentConstant alignment)
	{
		m_table.getFlexCellFormatter().setHorizontalAlignment(row, column, alignment);
	}

	public void setText(int row, int column, String text)
	{
		m_table.setText(row, column, text);
	}

	public void setWidget(int row, int column, Widget widget)
	{
		m_table.setWidget(row, column, widget);
	}

	public int getCellCount(int row) {
		return m_table.getCellCount(row);
	}

	public void removeCell(int row, int column) {
		m_table.removeCell(row, column);
	}
	
	public void setAttribute(int row, int column, String attributeName, String attributeValue)
	{
		Element cell = m_table.getCellFormatter().getElement(row, column);
		DOM.setElementAttribute(cell, attributeName, attributeValue);
	}

	@Override
	public void handleTableEvent(TableEvent event) {
		if (event instanceof RowInsertedEvent) {
			// The model index is shifted past the header; for example, model row 0 is inserted as
			// table row 1.
			final int row = ((RowInsertedEvent)event).getRow() + 1;
			m_table.insertRow(row);
			renderRow(row, ((RowInsertedEvent)event).getValue());
			return;
		}

		if (event instanceof RowRemovedEvent) {
			m_table.removeRow(((RowRemovedEvent)event).getRow() + 1);
			return;
		}

		// Event types other than these three are ignored.
		if (event instanceof CellUpdatedEvent) {
			final int row = ((CellUpdatedEvent)event).getRow() + 1;
			final int column = ((CellUpdatedEvent)event).getColumn();
			final Object oldValue = ((CellUpdatedEvent)event).getOldValue();
			final Object newValue = ((CellUpdatedEvent)event).getNewValue();
			renderCell(row, column, oldValue, newValue);
		}
	}

	/**
	 * Receives the table row index, already shifted past the header, together with the row's value
	 * to render.
	 */
	protected abstract void renderRow(int row, TableRow value);

	/**
	 * Receives the shifted table row index and the cell's old and new values, so a subclass can
	 * render only the change.
	 */
	protected abstract void renderCell(int row, int column, Object oldValue, Object newValue);
	
	protected FlexTable getTable() {
		return m_table;
	}
	
	protected TableModel<E> getModel() {
		return m_model;
	}

	public int getRowIndexWithPrimaryKey(Object primaryKey) {
		// The model index is shifted by one to give the table row index.
		return m_model.getRowIndexWithPrimaryKey(primaryKey) + 1;
	}

	/**
	 * Takes raw FlexTable indices, including header row 0.
	 */
	public Element getCellElement(int row, int column)
	{
		return m_table.getFlexCellFormatter().getElement(row, column);
	}
}
