package ca.syberia.gwt.client.ui.health;

import ca.syberia.gwt.client.util.ServiceUtilCore;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;

public class HealthSummaryTable extends ParameterTable
{
	// Row 0 holds the group image, which spans all rows:
	//
	// Group on right: [left corner] [name] [value] [alert] [group] [right corner]
	// Group on left:  [left corner] [group] [name] [value] [alert] [right corner]
	//
	// Other rows have no group cell, so their right corner is column 4 and,
	// with the group on the left, their name, value and alert columns are
	// shifted by -1.

	// Styles, text and image URLs
	private static final String PLACEHOLDER_NAME = "&nbsp;";
	private static final String STYLE_MAIN = "nmx-health-summary";
	private static final String STYLE_NORMAL = STYLE_MAIN + "-normal";
	private static final String STYLE_NORMAL_TOP = STYLE_NORMAL + "-top-";
	private static final String STYLE_NORMAL_BOTTOM = STYLE_NORMAL + "-bottom-";
	private static final String STYLE_NORMAL_CENTER = STYLE_NORMAL + "-center-";
	private static final String STYLE_TERMINATOR = STYLE_MAIN + "-terminator";
	private static final String STYLE_TEXT = STYLE_MAIN + "-text";
	private static final String STYLE_GROUP = "group";
	private static final String STYLE_ALERT = "alert";
	private static final String STYLE_VALUE = "value";
	private static final String STYLE_LABEL = "label";
	private static final String STYLE_RIGHT = "right";
	private static final String STYLE_LEFT = "left";

	private static final String STYLE_LEFT_GROUP = "-left-group";
	private static final String STYLE_ALERT_LEFT_GROUP = STYLE_ALERT
			+ STYLE_LEFT_GROUP;
	private static final String STYLE_VALUE_LEFT_GROUP = STYLE_VALUE
			+ STYLE_LEFT_GROUP;
	private static final String STYLE_LABEL_LEFT_GROUP = STYLE_LABEL
			+ STYLE_LEFT_GROUP;

	private static final String STYLE_ALERT_COLOR = STYLE_MAIN
			+ "-alert-color";
	private static final String ELLIPSIS = "...";
	private static final String ICON_ALERT_URL = "/images/di/icon_alert.png";
	private static final String CORNER_WIDTH = "10";

	private static final String GROUP_WIDTH = "21";
	private static final String ALERT_WIDTH = "10";
	private static final String VALUE_WIDTH = "100%";

	// Columns (constants)
	private static final int LEFT_CORNER_COLUMN = 0;
	private static final int RIGHT_CORNER_COLUMN = 5;
	private static final int GROUP_ROW = 0;

	// Columns (potentially variable)
	private final int m_nameColumn;
	private final int m_valueColumn;
	private final int m_alertIconColumn;
	private final int m_groupImageColumn; // always spans first row

	private final boolean m_isGroupImageOnRight;
	private final String m_groupImageUrl;
	/**
	 * 0 means no placeholders are ever added.
	 */
	private final int m_minimumRows;

	// Table properties
	private String m_nameWidth = "135";

	// Only keep track of how many rows are in the table. Could calculate
	// dynamically.
	private int m_rowCount = 0; // includes placeholders
	/**
	 * Keys given to placeholder rows. Each placeholder takes the next value, starting at 1.
	 */
	private int m_uniqueRowId = 1;

	public HealthSummaryTable(boolean isGroupImageOnRight, String groupImageUrl)
	{
		this(isGroupImageOnRight, groupImageUrl, 0);
	}

	/**
	 * Minimum rows are placeholders that are added when real rows are added
	 * as well as when rows are removed to demonstrate how the parameters would
	 * normally appear (as opposed to a narrow table when there are only a
	 * couple).
	 * 
	 * @param isGroupImageOnRight
	 *            whether the group image is in the right-hand column
	 * @param groupImageUrl
	 *            group image path, relative to the static module base URL
	 * @param minimumRows
	 *            number of rows to keep, filled with placeholders
	 */

	public HealthSummaryTable(boolean isGroupImageOnRight, String groupImageUrl,
			int minimumRows)
	{
		// Columns of the first row (group row). The other rows have no group
		// cell, so with the group image on the left they use these columns
		// shifted by -1.

		m_isGroupImageOnRight = isGroupImageOnRight;
		m_groupImageUrl = groupImageUrl;
		m_minimumRows = minimumRows;

		// These are row 0 columns. With the group on the left, lower rows use name 1, value 2 and
		// alert 3.
		if (m_isGroupImageOnRight)
		{
			m_nameColumn = 1;
			m_valueColumn = 2;
			m_alertIconColumn = 3;
			m_groupImageColumn = 4;
		}
		else
		{
			m_groupImageColumn = 1;
			m_nameColumn = 2;
			m_valueColumn = 3;
			m_alertIconColumn = 4;
		}

		setStyleName(STYLE_MAIN);
	}

	public void addParameter(int key, String labelName)
	{
		addParameter(key, labelName, null);
	}

	/**
	 * Fills the first placeholder when name is non-null, otherwise appends at the end. The group
	 * cell's row span is set beforehand to the count plus one: 3 rows gives a span of 4, and an
	 * empty table gives 2.
	 */
	public void addParameter(int key, String name, String tooltip)
	{
		// 'name' == null indicates placeholder

		int newRow = nextAvailableRow(name);

		// Span group over heights
		getFlexCellFormatter().setRowSpan(GROUP_ROW, m_groupImageColumn,
				m_rowCount == 0 ? 2 : m_rowCount + 1);

		// Add corners
		Label closeCorner = new Label();
		closeCorner.setWidth(CORNER_WIDTH);
		setWidget(newRow, LEFT_CORNER_COLUMN, closeCorner); // always in the
															// first column

		Label farCorner = new Label();
		farCorner.setWidth(CORNER_WIDTH);
		Image alertImage = new Image(ServiceUtilCore.getStaticModuleBaseURL()
				+ ICON_ALERT_URL);
		alertImage.setWidth(ALERT_WIDTH);
		// The alert icon starts hidden.
		alertImage.setVisible(false);
		alertImage.setStylePrimaryName(STYLE_TEXT);

		// Determine option for group image column
		int nColCorner, nColAlert, nColName, nColValue;

		// Only row 0 has the group cell, so its far corner is column 5.
		if (newRow == GROUP_ROW) // First row
		{
			// This row holds the group icon
			nColCorner = RIGHT_CORNER_COLUMN;
			nColAlert = m_alertIconColumn;
			nColName = m_nameColumn;
			nColValue = m_valueColumn;

			// Always in the first row, set this separately
			Image groupImage = new Image(
					ServiceUtilCore.getStaticModuleBaseURL() + m_groupImageUrl);
			groupImage.setWidth(GROUP_WIDTH);
			setWidget(GROUP_ROW, m_groupImageColumn, groupImage);
			getCellFormatter().setWidth(GROUP_ROW, m_groupImageColumn,
					GROUP_WIDTH);
			getCellFormatter().setHorizontalAlignment(GROUP_ROW,
					m_groupImageColumn, HasHorizontalAlignment.ALIGN_RIGHT);
			getCellFormatter().setVerticalAlignment(GROUP_ROW,
					m_groupImageColumn, HasVerticalAlignment.ALIGN_BOTTOM);
		}
		else
		// Subsequent rows
		{
			// Lower rows have five cells, so their far corner is column 4 on either side.
			nColCorner = 4; // constant, not display column
			// With the group on the left this shifts row 0 columns down by one: alert 4 becomes 3,
			// name 2 becomes 1 and value 3 becomes 2.
			nColAlert = m_isGroupImageOnRight ? m_alertIconColumn
					: m_alertIconColumn - 1;
			nColName = m_isGroupImageOnRight ? m_nameColumn
					: m_nameColumn - 1;
			nColValue = m_isGroupImageOnRight ? m_valueColumn
					: m_valueColumn - 1;
		}

		setWidget(newRow, nColCorner, farCorner);
		setWidget(newRow, nColAlert, alertImage);

		// Add other parameter elements to table
		HTML nameHtml = generateParameterLabel(newRow, nColName, name, tooltip);
		HTML valueHtml = generateParameterValue(newRow, nColValue, name == null);

		ParameterRow parameterRow = new ParameterRow(newRow, nameHtml,
				valueHtml, alertImage, name == null);
		addParameterRow(key, parameterRow);

		// Adjust styles for corners of newly-added row
		if (newRow == GROUP_ROW) // adjust first row, using style prefix
		{
			setFirstRowStyle(newRow, STYLE_NORMAL_TOP);
			// A placeholder reused at row 0 leaves the count unchanged.
			if (newRow == m_rowCount) // not a reused placeholder
				m_rowCount++;
		}
		else if (newRow == m_rowCount) // new row, adjust bottom style
		{
			// adjust bottom-most row
			if (newRow > 1)
				setRowStyle(newRow - 1, STYLE_NORMAL_CENTER);

			// set bottom style to new row
			setRowStyle(newRow, STYLE_NORMAL_BOTTOM);
			// When row 1 is appended, row 0 is not restyled, because it keeps the top style. The
			// count grows only when a row is appended.
			m_rowCount++;
		}
		else if (newRow == m_rowCount - 1) // moving bottom-most row
		{
			// A placeholder reused at the bottom is styled as the bottom again.
			setRowStyle(newRow, STYLE_NORMAL_BOTTOM);
		}
		else
		// moving internal row (center style)
		{
			setRowStyle(newRow, STYLE_NORMAL_CENTER);
		}

		// Position bottom to ensure placeholders (after adding real rows)
		if (name != null)
			ensureMinimumRows();
	}

	/**
	 * Placeholders go through addParameter with a null name, which never calls back here, and each
	 * one appends a row. The loop therefore ends once the count reaches m_minimumRows.
	 */
	private void ensureMinimumRows()
	{
		// Adds placeholders
		while (m_rowCount < m_minimumRows)
			addParameter(m_uniqueRowId++, null);
	}

	/**
	 * Real names take the lowest placeholder row, so no gap opens above placeholders. Placeholders
	 * are always appended.
	 */
	private int nextAvailableRow(String name)
	{
		// When filling the table, do not leave gaps.

		if (name != null)
		{
			ParameterRow parameterRow;

			// Reuse a placeholder for your new parameter name
			for (int row = 0; row < m_rowCount; row++)
			{
				// Include any rows that are placeholders
				parameterRow = getParameterRowByRow(row);

				if (parameterRow != null && parameterRow.isPlaceholder())
					return row;
			}
		}

		// Add new parameter name
		return m_rowCount;
	}

	private HTML generateParameterLabel(int row, int col, String name,
			String tooltip)
	{
		// Placeholders show a non-breaking space so the row keeps its height.
		HTML nameHtml = new HTML((name == null) ? PLACEHOLDER_NAME : name);
		nameHtml.setWidth(m_nameWidth);
		nameHtml.setStylePrimaryName(STYLE_TEXT);
		nameHtml.setTitle(tooltip);

		setWidget(row, col, nameHtml);

		// Make sure label is right-justified
		getCellFormatter().setHorizontalAlignment(row, col,
				HasHorizontalAlignment.ALIGN_RIGHT);
		getCellFormatter().setWidth(row, col, m_nameWidth + "px");

		return nameHtml;
	}

	private HTML generateParameterValue(int row, int col, boolean isPlaceholder)
	{
		// Real rows show an ellipsis until a value is set.
		HTML valueHtml = new HTML(isPlaceholder ? PLACEHOLDER_NAME : ELLIPSIS);
		valueHtml.setWidth(VALUE_WIDTH);
		valueHtml.setStylePrimaryName(STYLE_TEXT);

		setWidget(row, col, valueHtml);
		getCellFormatter().setWidth(row, col, VALUE_WIDTH);

		return valueHtml;
	}

	/**
	 * setStylePrimaryName replaces the primary style, so the left-group variants below override
	 * the plain label, value and alert styles. The terminator goes on the corner at the group's
	 * side: column 5 when the group is on the right, column 0 when it is on the left.
	 */
	private void setFirstRowStyle(int row, String stylePrefix)
	{
		// Called for the first row, where the group image spans
		getCellFormatter().setStylePrimaryName(row, LEFT_CORNER_COLUMN,
				stylePrefix + STYLE_LEFT);

		getCellFormatter().setStylePrimaryName(row, m_nameColumn,
				stylePrefix + STYLE_LABEL);
		getCellFormatter().setStylePrimaryName(row, m_valueColumn,
				stylePrefix + STYLE_VALUE);
		getCellFormatter().setStylePrimaryName(row, m_alertIconColumn,
				stylePrefix + STYLE_ALERT);
		getCellFormatter().setStylePrimaryName(row, m_groupImageColumn,
				stylePrefix + STYLE_GROUP);

		getCellFormatter().setStylePrimaryName(row, RIGHT_CORNER_COLUMN,
				stylePrefix + STYLE_RIGHT);

		if (m_isGroupImageOnRight)
		{
			// Group image on right
			getCellFormatter().addStyleName(row, RIGHT_CORNER_COLUMN,
					STYLE_TERMINATOR);
		}
		else
		{
			// Group image on left
			getCellFormatter().setStylePrimaryName(row, m_nameColumn,
					stylePrefix + STYLE_LABEL_LEFT_GROUP);
			getCellFormatter().setStylePrimaryName(row, m_valueColumn,
					stylePrefix + STYLE_VALUE_LEFT_GROUP);
			getCellFormatter().setStylePrimaryName(row, m_alertIconColumn,
					stylePrefix + STYLE_ALERT_LEFT_GROUP);

			getCellFormatter().addStyleName(row, LEFT_CORNER_COLUMN,
					STYLE_TERMINATOR);
		}
	}

	private void setRowStyle(int row, String stylePrefix)
	{
		// Rows below the first have their right corner in column 4
		getCellFormatter().setStylePrimaryName(row, LEFT_CORNER_COLUMN,
				stylePrefix + STYLE_LEFT);
		// Column 4 is the right corner of every row below the first.
		getCellFormatter().setStylePrimaryName(row, 4,
				stylePrefix + STYLE_RIGHT);

		if (m_isGroupImageOnRight)
		{
			// Group image on right -> Set all columns
			getCellFormatter().setStylePrimaryName(row, m_nameColumn,
					stylePrefix + STYLE_LABEL);
			getCellFormatter().setStylePrimaryName(row, m_valueColumn,
					stylePrefix + STYLE_VALUE);
			getCellFormatter().setStylePrimaryName(row, m_alertIconColumn,
					stylePrefix + STYLE_ALERT);

			getCellFormatter().addStyleName(row, 4,
					STYLE_TERMINATOR);
		}
		else
		{
			// Group image on left -> columns shifted by -1
			getCellFormatter().setStylePrimaryName(row, m_nameColumn - 1,
					stylePrefix + STYLE_LABEL_LEFT_GROUP);
			getCellFormatter().setStylePrimaryName(row, m_valueColumn - 1,
					stylePrefix + STYLE_VALUE_LEFT_GROUP);
			getCellFormatter().setStylePrimaryName(row, m_alertIconColumn - 1,
					stylePrefix + STYLE_ALERT_LEFT_GROUP);

			getCellFormatter().addStyleName(row, LEFT_CORNER_COLUMN,
					STYLE_TERMINATOR);
		}
	}

	public String getLabelWidth()
	{
		return m_nameWidth;
	}

	/**
	 * Takes a bare pixel number, since "px" is appended for the cell: "135" becomes "135px". Only
	 * rows added afterwards use it.
	 */
	public void setLabelWidth(String labelWidth)
	{
		m_nameWidth = labelWidth;
	}

	public static String getGroupWidth()
	{
		return GROUP_WIDTH;
	}

	@Override
	protected void onRemoveParameterRow(ParameterRow oldRow)
	{
		// Row 0 is kept because it holds the group image. Row 1's widgets move up into it and row
		// 1 is deleted.
		if (oldRow.getRow() == GROUP_ROW) // first row
		{
			if (m_rowCount > 1)
			{
				// Shift up all cells in the second row, except for the left and
				// right corners. Note that the group image column varies.
				// This will not leave an empty row.

				int offset = getColumnOffset(1);

				// With the group on the left, row 1's name at column 1 moves to row 0 column 2.
				setWidget(GROUP_ROW, m_nameColumn,
						getWidget(1, m_nameColumn + offset));
				setWidget(GROUP_ROW, m_valueColumn,
						getWidget(1, m_valueColumn + offset));
				setWidget(GROUP_ROW, m_alertIconColumn,
						getWidget(1, m_alertIconColumn + offset));

				// Remove second row
				removeRow(1);
			}
		}
		else
		{
			// Just remove the row
			removeRow(oldRow.getRow());

			// If row is not top or only row, then must adjust bottom corner if
			// the bottom was removed
			if (m_rowCount > 1 && oldRow.getRow() == m_rowCount - 1)
				setRowStyle(oldRow.getRow() - 1, STYLE_NORMAL_BOTTOM);
		}

		// The bottom check above compares against the count before this decrement. With 4 rows,
		// removing row 3 makes row 2 the bottom.
		m_rowCount--;

		// Add placeholders
		ensureMinimumRows();
	}

	/**
	 * Example with the group on the left: row 0 gives 0 and row 2 gives -1.
	 */
	private int getColumnOffset(int row)
	{
		// First row is fixed: group image spans
		// Other rows are shifted by -1 when the group image is on the left

		return row == GROUP_ROW || m_isGroupImageOnRight ? 0 : -1;
	}

	@Override
	protected void showAlarm(int row, boolean isRowAlarm, boolean isAnyAlarm)
	{
		int offset = getColumnOffset(row);

		// Mark row of interest
		setCellState(row, m_nameColumn + offset, isRowAlarm);
		setCellState(row, m_valueColumn + offset, isRowAlarm);
		setCellState(row, m_alertIconColumn + offset, isRowAlarm);

		// Also mark side bar of the row
		if (m_isGroupImageOnRight)
			setCellState(row, m_nameColumn - 1, isRowAlarm);
		else
			setCellState(row, m_valueColumn + 2 + offset, isRowAlarm);

		// Set the overall state (if any alarms) for the group side bar, of the
		// entire table (even non-alarm rows must be set).
		setCellState(GROUP_ROW, m_groupImageColumn, isAnyAlarm);
		// This is row 0's corner at the group side: column 5 when the group is on the right,
		// column 0 when it is on the left.
		setCellState(GROUP_ROW,
				m_isGroupImageOnRight ? m_groupImageColumn + 1
						: m_groupImageColumn - 1,
				isAnyAlarm);

		// The corner column is shifted to match sidebar
		int cornerColumn = m_groupImageColumn + getColumnOffset(1);

		// Starts at 1 because row 0 was set above. It covers every table row, placeholders
		// included.
		for (int cornerRow = 1; cornerRow < getRowCount(); cornerRow++)
		{
			setCellState(cornerRow, cornerColumn, isAnyAlarm);
		}
	}

	private void setCellState(int row, int column, boolean isAlarm)
	{
		if (isAlarm)
		{
			getCellFormatter().addStyleName(row, column, STYLE_ALERT_COLOR);
		}
		else
		{
			getCellFormatter().removeStyleName(row, column, STYLE_ALERT_COLOR);
		}
	}
}
