/*
 * A SortedTable whose header row can be clicked to sort. Every column passed to the constructor
 * gets a clickable header label and is registered with the model as sortable. A click in header
 * row 0 asks the SortableTableModel to sort by that column, then refreshes the arrow icons. Only
 * the current sort column shows an arrow, and the arrow points by that column's direction.
 */
package ca.syberia.gwt.client.ui.table;

import ca.syberia.gwt.client.ui.IconizedLabel;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.Widget;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper class around a FlexTable that provides all the basic functionality to display table data
 * and sort by a single column.
 */
public abstract class SortableTable<E extends TableRow> extends SortedTable<E> implements ClickHandler {

	private final String					ASCENDING_IMAGE		= "images/sortingTableArrowDown.png";
	private final String					DESCENDING_IMAGE	= "images/sortingTableArrowUp.png";
	// filled while the super constructor adds the headers, so it is created lazily
	private Map<Integer, Widget>			m_sortableColumns;

	public SortableTable(Map<Integer, String> sortableColumns, Comparator<E> initComparator) {
		super(sortableColumns, initComparator);
		// The superclass constructor has already iterated the map, so a null map fails there
		// first; in practice this guard catches an empty map.
		if ((sortableColumns == null) || (sortableColumns.size() == 0)) {
			throw new IllegalArgumentException("At least one column has to be defined as sortable");
		} else {
			if (m_sortableColumns == null) {
				m_sortableColumns = new HashMap<Integer, Widget>();
			}
			getTable().addClickHandler(this);
			updateImages();
		}
	}

	@Override
	protected TableModel<E> createTableModel(Comparator<E> comparator) {
		// Called from the superclass constructor. It makes the model a SortableTableModel, which
		// the casts in this class rely on.
		return new SortableTableModel<E>(comparator);
	}

	@Override
	public void onClick(ClickEvent event) {
		final HTMLTable.Cell cell = getTable().getCellForEvent(event);

		// we can only sort by the first header row
		if ((cell == null) || (cell.getRowIndex() != 0)) {
			return;
		}

		((SortableTableModel<E>) getModel()).sort(cell.getCellIndex());

		// Each click flips the column's direction in the model, so the icons must be refreshed
		// every time.
		updateImages();
	}

	private void updateImages() {
		for (Integer column : m_sortableColumns.keySet()) {
			updateImage(column);
		}
	}

	@Override
	protected void addTableHeader(String name, int column) {
		((SortableTableModel<E>) getModel()).addSortableColumn(column);

		final IconizedLabel label = new IconizedLabel(name);
		getTable().setWidget(0, column, label);
		label.setWidth("100%");
		label.makeBold();
		if (m_sortableColumns == null) {
			m_sortableColumns = new HashMap<Integer, Widget>();
		}
		// Keyed by column index so that updateImage can find the header label again.
		m_sortableColumns.put(new Integer(column), label);
	}

	private void updateImage(int column) {
		// The cast holds because addTableHeader stores only IconizedLabel instances in this map.
		IconizedLabel label = (IconizedLabel) m_sortableColumns.get(new Integer(column));
		SortableTableModel<E> model = (SortableTableModel<E>) getModel();
		// Example: the first click on column 2 flips its stored FALSE to TRUE, so the column sorts
		// ascending and shows the down arrow. A second click shows the up arrow. With fewer than
		// two rows the model does not sort, the sort column stays -1, and no arrow appears.
		if (model.isColumnSortable(column) && (model.getSortColumn() == column)) {
			label.setImageUrl(model.isColumnAscending(column) ? ASCENDING_IMAGE : DESCENDING_IMAGE);
			label.showImage();
		} else {
			label.hideImage();
		}

	}

}
