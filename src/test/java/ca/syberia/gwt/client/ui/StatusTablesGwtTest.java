/*
 * Checks rendering rules of three status tables. Resetting an attribute table must drop rows and
 * its bad-state style. A summary value must keep its description as a tooltip, and a parameter row
 * built without an alarm image must still accept updates. Rows freed by removing parameters from a
 * summary table must be reused.
 */
package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.ui.health.HealthSummaryTable;
import ca.syberia.gwt.client.ui.health.ParameterRow;
import ca.syberia.gwt.client.ui.health.ParameterTable;
import ca.syberia.gwt.client.util.beans.DescriptiveCode;

import com.google.gwt.dom.client.TableElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.HTML;

import java.util.Collections;

public class StatusTablesGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	public void testResetEmptiesTheTableAndItsBadState() {
		AttributeStatusTable table = new AttributeStatusTable(3, "Ports", AttributeStatusTable.CaptionPosition.RIGHT);
		// Marking attribute 2 as down with false is the state whose bad-state class the reset must
		// clear.
		table.setAtributeValue(2, "down", false);
		table.reset(2, "Links");
		// cast views the widget's root element as a table so its rows and class name can be read.
		TableElement element = table.getElement().cast();
		// reset(2, ...) leaves exactly two rows rather than the original three.
		assertEquals(2, element.getRows().getLength());
		assertFalse(element.getClassName(), element.getClassName().contains("badOverallState"));
	}

	public void testParameterValueKeepsItsTooltipAsText() {
		HealthSummaryTable table = new HealthSummaryTable(true, "images/health_group.png");
		table.addParameter(1, "Temperature");
		table.updateParameter(1, new DescriptiveCode(true, "71 \u00b0C", "the sensor's limit is 60 \u00b0C"));
		// Row 0, column 2 holds the value cell of the first parameter added.
		HTML value = (HTML) table.getWidget(0, 2);
		// The tooltip sits on the first child element of the HTML widget, not on the widget's own
		// element.
		assertEquals("the sensor's limit is 60 \u00b0C", value.getElement().getFirstChildElement().getTitle());
		assertEquals("71 \u00b0C", value.getText());
	}

	public void testParameterRowWithoutAlarmImageTakesAnUpdate() {
		ParameterTable table = new ParameterTable() {
			{
				addParameterRow(1, new ParameterRow(0, new HTML(), new HTML()));
			}
		};
		assertTrue(table.updateParameter(1, new DescriptiveCode(true, "high", null)));
	}

	public void testRemovedParameterLeavesPlaceholdersForTheNextOnes() {
		// The third constructor argument is 2; four parameters are added and one removed, and the
		// table must end at three rows.
		HealthSummaryTable table = new HealthSummaryTable(true, "images/health_group.png", 2);
		table.addParameter(11, "Temperature");
		// An empty set of ids to keep removes every parameter, here only id 11.
		table.removeAllParametersExcept(Collections.<Integer>emptySet());
		table.addParameter(12, "Disk space");
		table.addParameter(13, "Time source");
		table.addParameter(14, "Processor load");
		// Three parameters remain and the table has three rows, so the row left by id 11 is taken
		// by a later parameter instead of a fourth row being added.
		assertEquals(3, table.getRowCount());
	}
}
