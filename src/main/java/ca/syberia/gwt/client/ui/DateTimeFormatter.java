/*
 * Declares UTC string renderings of a DateTime at several precisions, from full date and time down
 * to hour and minute, plus a start-to-end span.
 */
package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.util.time.DateTime;

/**
 * Formats date and time values in UTC.
 */
public interface DateTimeFormatter {
	String getUtcDateTime(DateTime dateTime);

	String getUtcDate(DateTime dateTime);

	String getUtcMonthDay(DateTime dateTime);

	String getUtcMonthDayHourMinute(DateTime dateTime);

	String getUtcTime(DateTime dateTime);

	String getUtcHourMinute(DateTime dateTime);

	String getUtcTimeSpan(DateTime startTime, DateTime endTime);
}
