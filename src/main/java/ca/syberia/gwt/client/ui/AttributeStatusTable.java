/*
 * Shows a bordered grid of attribute name/value rows beside a vertical caption, and colours each
 * row by whether its value is good and the whole table by whether every row is good. The
 * constructor and reset size the row arrays and the state bitmask, then buildTable lays out the
 * corners, row ends, caption and per-row labels. After that, callers fill rows through
 * setAttributeName and setAtributeValue. Row goodness is kept as one bit per row in
 * m_overallState; isOverallStateGood scans it, and setAtributeValue updates it and switches the
 * table's overall style only when that answer changes.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

/**
 * Represent a little table listing attribute names and values, each row marked
 * as being in a good or a bad state.
 *
 */
public class AttributeStatusTable extends Composite {

	/**
	 * CSS class names for the table, its cells and its rows; the row state names are set as
	 * primary row styles, and the overall state names go on the table itself.
	 */
	private static final String TABLE_STYLE = "nmx-attributeStatusTable";
	private static final String TOP_LEFT_CORNER_STYLE = "nmx-attributeStatusTable-topLeftCorner";
	private static final String TOP_RIGHT_CORNER_STYLE = "nmx-attributeStatusTable-topRightCorner";
	private static final String BOTTOM_LEFT_CORNER_STYLE = "nmx-attributeStatusTable-bottomLeftCorner";
	private static final String BOTTOM_RIGHT_CORNER_STYLE = "nmx-attributeStatusTable-bottomRightCorner";
	private static final String ROW_MIDDLE_STYLE = "nmx-attributeStatusTable-rowMiddle";
	private static final String ROW_LEFT_END_STYLE = "nmx-attributeStatusTable-rowLeftEnd";
	private static final String ROW_RIGHT_END_STYLE = "nmx-attributeStatusTable-rowRightEnd";
	private static final String FIRST_ROW_STYLE = "nmx-attributeStatusTable-firstRow";
	private static final String CAPTION_STYLE = "nmx-attributeStatusTable-caption";
	private static final String CAPTION_CELL_STYLE = "nmx-attributeStatusTable-captionCell";
	private static final String RIGHT_CAPTION_STYLE = "nmx-attributeStatusTable-rightCaption";
	private static final String LEFT_CAPTION_STYLE = "nmx-attributeStatusTable-leftCaption";
	private static final String NORMAL_STATE_STYLE = "nmx-attributeStatusTable-normalState";
	private static final String BAD_STATE_STYLE = "nmx-attributeStatusTable-badState";
	private static final String ALERT_ICON_STYLE = "nmx-attributeStatusTable-alertIcon";
	private static final String PARAMETER_NAME_STYLE = "nmx-attributeStatusTable-parameterName";
	private static final String PARAMETER_VALUE_STYLE = "nmx-attributeStatusTable-parameterValue";
	private static final String NORMAL_OVERALL_STATE_STYLE = "nmx-attributeStatusTable-normalOverallState";
	private static final String BAD_OVERALL_STATE_STYLE = "nmx-attributeStatusTable-badOverallState";

	/**
	 * Cell indexes of the border columns in the rows below the top one; row 0 carries one extra
	 * cell, so its top-right corner sits at RIGHT_BORDER_COLUMN + 1.
	 */
	private static final int LEFT_BORDER_COLUMN = 0;
	private static final int RIGHT_BORDER_COLUMN = 4;
	private FlexTable m_table;
	private int m_size;
	private final CaptionPosition m_captionPosition;
	private AttributeWidgets[] m_attributes;
	private Caption m_caption;
	/**
	 * One bit per row, packed 32 per int, where a set bit means the row's last value was good;
	 * bits past m_size are set at init and left set.
	 */
	private int[] m_overallState;

	public static enum CaptionPosition{LEFT, RIGHT}

	public AttributeStatusTable(int size, String caption, CaptionPosition captionPosition) {
		assert size > 0;
		// the table needs at least a top and a bottom row
		m_size = (size == 1) ? 2 : size;
		m_caption = new Caption(caption);
		m_captionPosition = captionPosition;
		m_attributes = new AttributeWidgets[m_size];
		initOverallState();
		// initWidget(createUi()) must come before buildTable, which writes into the FlexTable that
		// createUi creates.
		initWidget(createUi());
		buildTable();
	}

	/**
	 * Reset the current table so it could be reused. Empty the table and set a
	 * new display size and a new caption.
	 */
	public void reset(int size, String caption) {
		assert size > 0;
		// Removing the rows drops all old widgets; the bad overall style is removed here and
		// buildTable adds the normal one back, so the table restarts in the good state with the
		// caption position from the constructor.
		m_table.removeAllRows();
		m_table.removeStyleName(BAD_OVERALL_STATE_STYLE);
		// the table needs at least a top and a bottom row
		m_size = (size == 1) ? 2 : size;
		m_caption = new Caption(caption);
		m_attributes = new AttributeWidgets[m_size];
		initOverallState();
		buildTable();
	}

	public int getSize() {
		return m_size;
	}

	/**
	 * If all the values that are set are good ( true when calling
	 * setAtributeValue) then this function will return true. Else it will return
	 * false.
	 */
	public boolean isOverallStateGood() {
		// Stops at the first word that is not all ones; a true result needs every bit set,
		// including the surplus bits, so a fresh or reset table answers true.
		boolean answer = true;

		int i = 0;
		while (answer && i < m_overallState.length) {
			answer = answer && (m_overallState[i] == 0xffffffff);
			i++;
		}
		return answer;
	}

	/**
	 * Set the name for the attribute in the given row/line.
	 */
	public void setAttributeName(int row, String name) {
		// Valid rows are 0 to getSize() - 1; with a requested size of 1 the table has rows 0 and
		// 1.
		m_attributes[row].setName(name);
	}

	/**
	 * Set the value for the attribute in the given row/line and change its
	 * background color according to the boolean isAGoodValue.
	 */
	public void setAtributeValue(int row, String value, boolean isAGoodValue) {
		m_attributes[row].setValue(value);
		// Read before the bit changes, so the table's overall style is switched only on a change
		// between good and bad.
		boolean previousOverallState = isOverallStateGood();

		if (isAGoodValue) {
			// setStylePrimaryName replaces only the row's primary class, so the first-row class
			// added to row 0 stays.
			m_table.getRowFormatter().setStylePrimaryName(row, NORMAL_STATE_STYLE);
			// Row 37, for example, maps to word 37 / 32 = 1 and bit 37 % 32 = 5; setting it again
			// has no further effect.
			m_overallState[row / 32] |= (1 << (row % 32));
		} else {
			m_table.getRowFormatter().setStylePrimaryName(row, BAD_STATE_STYLE);
			m_overallState[row / 32] &= (~(1 << (row % 32)));
		}

		boolean newOverallState = isOverallStateGood();
		if (previousOverallState != newOverallState) {
			if (newOverallState) {
				m_table.removeStyleName(BAD_OVERALL_STATE_STYLE);
				m_table.addStyleName(NORMAL_OVERALL_STATE_STYLE);
			} else {
				m_table.removeStyleName(NORMAL_OVERALL_STATE_STYLE);
				m_table.addStyleName(BAD_OVERALL_STATE_STYLE);
			}
		}
	}

	private void initOverallState() {
		// initialy everything is good
		m_overallState = new int[(m_size / 32) + 1];
		for (int i = 0; i < m_overallState.length; i++) {
			m_overallState[i] = 0xffffffff;
		}
	}

	private void buildTable() {
		// In LEFT mode the caption takes cell 1 of row 0 and the row 0 content shifts right by one
		// cell; in RIGHT mode the caption takes cell 4, after the content.
		boolean isLeftCaptionPosition = m_captionPosition.equals(CaptionPosition.LEFT);
		int captionColumn;
		int firstRowColumnShift;
		if (isLeftCaptionPosition) {
			captionColumn = LEFT_BORDER_COLUMN + 1;
			firstRowColumnShift = 1;
		} else {
			captionColumn = RIGHT_BORDER_COLUMN;
			firstRowColumnShift = 0;
		}

		m_table.setWidget(0, captionColumn, m_caption);
		// The caption spans every row, so rows below row 0 hold one cell fewer of their own, which
		// is why their right border index is 4 while row 0's is 5.
		m_table.getFlexCellFormatter().setRowSpan(0, captionColumn, m_size);
		m_table.getCellFormatter().setStyleName(0, captionColumn, CAPTION_CELL_STYLE);
		m_table.getCellFormatter().addStyleName(0, captionColumn,
				isLeftCaptionPosition ? LEFT_CAPTION_STYLE : RIGHT_CAPTION_STYLE);
		m_table.getCellFormatter().addStyleName(0, captionColumn, CAPTION_STYLE);

		// adding corner cells
		m_table.setWidget(0, LEFT_BORDER_COLUMN, new Spacer());
		m_table.getCellFormatter().setStyleName(0, LEFT_BORDER_COLUMN, TOP_LEFT_CORNER_STYLE);
		m_table.setWidget(m_size - 1, LEFT_BORDER_COLUMN, new Spacer());
		m_table.getCellFormatter().setStyleName(m_size - 1, LEFT_BORDER_COLUMN, BOTTOM_LEFT_CORNER_STYLE);

		m_table.setWidget(0, RIGHT_BORDER_COLUMN + 1, new Spacer());
		m_table.getCellFormatter().setStyleName(0, RIGHT_BORDER_COLUMN + 1, TOP_RIGHT_CORNER_STYLE);
		m_table.setWidget(m_size - 1, RIGHT_BORDER_COLUMN, new Spacer());
		m_table.getCellFormatter().setStyleName(m_size - 1, RIGHT_BORDER_COLUMN, BOTTOM_RIGHT_CORNER_STYLE);
		if (isLeftCaptionPosition) {
			m_table.getCellFormatter().addStyleName(0, LEFT_BORDER_COLUMN, CAPTION_STYLE);
			m_table.getCellFormatter().addStyleName(m_size - 1, LEFT_BORDER_COLUMN, CAPTION_STYLE);
		} else {
			m_table.getCellFormatter().addStyleName(m_size - 1, RIGHT_BORDER_COLUMN, CAPTION_STYLE);
			m_table.getCellFormatter().addStyleName(0, RIGHT_BORDER_COLUMN + 1, CAPTION_STYLE);
		}

		for (int row = 0; row < m_size; row++) {
			m_table.getRowFormatter().setStylePrimaryName(row, NORMAL_STATE_STYLE);
			m_attributes[row] = new AttributeWidgets();
			Spacer alarmIcon = new Spacer();
			alarmIcon.setStyleName(ALERT_ICON_STYLE);
			// Row 0 in LEFT mode starts at cell 2, after the corner and the caption; every other
			// row starts at cell 1.
			int startColumn = LEFT_BORDER_COLUMN + 1 + ((row == 0) ? firstRowColumnShift : 0);

			// two columns for the attribute's name and value and one more for alarm
			// icon
			m_table.setWidget(row, startColumn, m_attributes[row].getNameLabel());
			m_table.getCellFormatter().setStyleName(row, startColumn, ROW_MIDDLE_STYLE);
			m_table.getCellFormatter().setStyleName(row, startColumn, ROW_MIDDLE_STYLE);
			m_table.getCellFormatter().addStyleName(row, startColumn, PARAMETER_NAME_STYLE);
			m_table.setWidget(row, startColumn + 1, m_attributes[row].getValueLabel());
			m_table.getCellFormatter().setStyleName(row, startColumn + 1, ROW_MIDDLE_STYLE);
			m_table.getCellFormatter().addStyleName(row, startColumn + 1, PARAMETER_VALUE_STYLE);
			m_table.setWidget(row, startColumn + 2, alarmIcon);
			m_table.getCellFormatter().setStyleName(row, startColumn + 2, ROW_MIDDLE_STYLE);

			// row ends and captions
			if ((row != 0) && (row != m_size - 1)) {
				m_table.setWidget(row, LEFT_BORDER_COLUMN, new Spacer());
				m_table.getCellFormatter().setStyleName(row, LEFT_BORDER_COLUMN, ROW_LEFT_END_STYLE);
				m_table.setWidget(row, RIGHT_BORDER_COLUMN, new Spacer());
				m_table.getCellFormatter().setStyleName(row, RIGHT_BORDER_COLUMN, ROW_RIGHT_END_STYLE);

				if (isLeftCaptionPosition) {
					m_table.getCellFormatter().addStyleName(row, LEFT_BORDER_COLUMN, CAPTION_STYLE);
				} else {
					m_table.getCellFormatter().addStyleName(row, RIGHT_BORDER_COLUMN, CAPTION_STYLE);
				}
			} else if (row == 0) {
				m_table.getRowFormatter().addStyleName(0, FIRST_ROW_STYLE);
			}
		}
		// a freshly built table starts in the normal overall state
		m_table.addStyleName(NORMAL_OVERALL_STATE_STYLE);

	}

	private Widget createUi() {
		m_table = new FlexTable();
		m_table.setStyleName(TABLE_STYLE);
		return m_table;
	}

	class AttributeWidgets {
		private final Label m_nameLabel = new Label();
		private final Label m_valueLabel = new Label();

		public void setName(String name) {
			m_nameLabel.setText(name);
		}

		public Label getNameLabel() {
			return m_nameLabel;
		}

		public void setValue(String value) {
			m_valueLabel.setText(value);
		}

		public Label getValueLabel() {
			return m_valueLabel;
		}
	}

	/**
	 * Renders the caption text as inline SVG rotated 90 degrees about (4, 4), so it runs down the
	 * spanned column; the text is HTML-escaped and null becomes empty.
	 */
	class Caption extends HTML {

		public Caption(String caption) {
			StringBuffer svg = new StringBuffer();
			svg.append("<svg:svg version=\"1.1\" >");
			svg.append("<svg:text transform=\"rotate(90,4,4)\" font-size=\"14\" x=\"4\" y=\"4\" font-family=\"Verdana\">");
			svg.append(caption == null ? "" : SafeHtmlUtils.htmlEscape(caption));
			svg.append("</svg:text><svg:circle cx=\"50\" cy=\"50\" r=\"30\" style=\"fill:url(#gradient)\" /></svg:svg>");
			setHTML(svg.toString());
		}

	}

}
