/*
 * Exercises the time range and time span selectors by writing straight into their date boxes, time
 * pickers and value boxes. gwtSetUp installs a theme before each test. The range tests read the
 * selector's date and time fields directly. The span tests that dispatch key-up events first
 * attach the selector to the root panel and remove it at the end.
 */
package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.util.time.DateTimeUtil;
import ca.syberia.gwt.client.util.time.TimeInterval;
import ca.syberia.gwt.client.util.time.TimeUnit;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.datepicker.client.DateBox;

import java.util.Date;

public class TimeSelectorsGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	@Override
	protected void gwtSetUp() {
		// Each test runs with this theme set before any selector is built.
		ThemeManager.getInstance().setTheme(new NmxGwtDefaultTheme());
	}

	/**
	 * Sets the date text and a time at the given hour with minutes 30 and seconds 15, so every
	 * entered time ends in :30:15.
	 */
	private static void enter(DateBox date, TimePicker time, String day, String hours) {
		date.getTextBox().setText(day);
		time.setTime(hours, "30", "15");
	}

	public void testRangeSelectorTurnsTheEnteredDatesAndTimesIntoAUtcInterval() {
		TimeRangeSelector selector = TimeRangeSelector.createLastHourTimeRangeSelector();
		// Start and end cross a leap day, so the span below is 2 days and 2 hours: two calendar
		// days through the 29th, plus 12 - 10 hours.
		enter(selector.m_startDate, selector.m_startTime, "2024-02-28", "10");
		enter(selector.m_endDate, selector.m_endTime, "2024-03-01", "12");
		assertTrue(selector.isValidTimeRangeSelected());

		TimeInterval interval = selector.getSelectedTimeInterval();
		// Formatting the interval bounds must give back the same text that was entered, with no
		// time zone shift.
		assertEquals("2024-02-28 10:30:15", DateTimeUtil.getTimeFields(interval.getStart()).getDateTime());
		assertEquals("2024-03-01 12:30:15", DateTimeUtil.getTimeFields(interval.getEnd()).getDateTime());
		assertEquals("2 Days, 2 Hours, 0 Minutes, 0 Seconds", interval.getTimeSpan().toString());
	}

	public void testRangeSelectorRefusesMalformedDatesAnInvertedRangeAndAnInvalidTime() {
		TimeRangeSelector selector = new TimeRangeSelector(new Date(0L), new Date(3600000L),
				TimeRangeSelector.TimeRangeSelectorStyle.VERTICAL);
		// The end is set first so each start below is checked against the same end.
		enter(selector.m_endDate, selector.m_endTime, "2024-03-01", "12");

		// Month and day without leading zeros make a shorter string than the yyyy-MM-dd form, and
		// the selector returns null.
		enter(selector.m_startDate, selector.m_startTime, "2024-3-1", "10");
		assertNull("too short", selector.getSelectedTimeInterval());
		enter(selector.m_startDate, selector.m_startTime, "2024-13-01", "10");
		assertNull("no such month", selector.getSelectedTimeInterval());
		enter(selector.m_startDate, selector.m_startTime, "2024-03-01", "13");
		// The same day at hour 13 lies after the end at hour 12; this case must also show the user
		// message dialog.
		assertNull("start after end", selector.getSelectedTimeInterval());
		assertTrue(UserMessageDialog.getInstance().isVisible());

		// Hour 24 is outside 0 to 23, so the range is invalid even though the date is well formed.
		enter(selector.m_startDate, selector.m_startTime, "2024-03-01", "24");
		assertFalse(selector.isValidTimeRangeSelected());
		// The singleton dialog is closed so it does not stay visible for later tests.
		UserMessageDialog.getInstance().close();
	}

	public void testSpanSelectorTurnsTheTypedValueAndUnitIntoASpan() {
		final TimeSpanSelector selector = new TimeSpanSelector();
		RootPanel.get().add(selector);
		// A one-element array lets the anonymous handler record a value the test method can read
		// afterwards.
		final String[] typed = new String[1];
		selector.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				typed[0] = selector.getText();
			}
		});
		// The first input element inside the selector is its value box; the key-up is dispatched
		// there, not on the selector's root.
		InputElement valueBox = selector.getElement().getElementsByTagName("input").getItem(0).cast();
		valueBox.setValue("90");
		valueBox.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, '0'));
		selector.setSelectedTimeUnit(TimeUnit.MINUTES);

		assertEquals("the selector hands on the key up of its value box", "90", typed[0]);
		assertTrue(selector.isValid());
		// The expected span is the typed 90 times the nanosecond count of one minute.
		assertEquals(90 * TimeUnit.MINUTES.getNanos(), selector.getTimeSpan().getTimeSpanInNanos());

		// An exact two days in nanoseconds must come back as the text 2 with the days unit
		// selected.
		selector.setValueNanos(2 * TimeUnit.DAYS.getNanos());
		assertEquals("2", selector.getText());
		assertEquals(TimeUnit.DAYS, selector.getSelectedTimeUnit());
		RootPanel.get().remove(selector);
	}

	public void testSpanSelectorHandsOnAKeyUpToEachHandlerWhenOneRemovesItself() {
		TimeSpanSelector selector = new TimeSpanSelector();
		RootPanel.get().add(selector);
		// calls[0] counts the handler that removes itself, and calls[1] counts the other handler.
		final int[] calls = new int[2];
		final HandlerRegistration[] first = new HandlerRegistration[1];
		first[0] = selector.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				calls[0]++;
				// The first handler unregisters itself during the first dispatch; the second
				// handler must still receive that same event.
				first[0].removeHandler();
			}
		});
		selector.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				calls[1]++;
			}
		});
		InputElement valueBox = selector.getElement().getElementsByTagName("input").getItem(0).cast();
		valueBox.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, '1'));
		valueBox.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, '2'));
		// After two key-ups the first handler ran once and the second ran twice.
		assertEquals(1, calls[0]);
		assertEquals(2, calls[1]);
		RootPanel.get().remove(selector);
	}

	public void testSpanSelectorRefusesAnEmptyZeroOrNonNumericValue() {
		TimeSpanSelector selector = new TimeSpanSelector();
		// Empty text, zero and a number with a unit suffix must all be invalid, and each gives a
		// span of 0 ns.
		for (String text : new String[] { "", "0", "1h" }) {
			selector.setText(text);
			assertFalse(text, selector.isValid());
			assertEquals(0L, selector.getTimeSpan().getTimeSpanInNanos());
		}
	}
}
