package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.util.time.DateTime;
import ca.syberia.gwt.client.util.time.DateTimeUtil;
import ca.syberia.gwt.client.util.time.TimeInterval;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;

import java.util.Date;

/**
 * A UI that allows the user to select dates and times.
 */
public class TimeRangeSelector extends Composite implements TimePicker.TimePickerStatusListener
{

   /**
    * Selects the layout: HORIZONTAL builds a 2x5 grid with the labels above the fields, and
    * VERTICAL builds a 2x3 grid with one row per endpoint.
    */
   public static enum TimeRangeSelectorStyle
   {
      HORIZONTAL, VERTICAL;
   }

   final DateBox m_startDate;
   final TimePicker m_startTime;
   final DateBox m_endDate;
   final TimePicker m_endTime;

   /**
    * These mirror the validity last reported by each time picker.
    */
   private boolean m_startTimePickerValid = true;
   private boolean m_endTimePickerValid = true;


   /**
    * Creates a time range selector with the start date preselected as one hour
    * before the end date. It's assumed that the current local time is in 24 hours
    * format.
    * @return a TimeRangeSelector instance
    */
   public static TimeRangeSelector createLastHourTimeRangeSelector()
   {
      Date now = DateTimeUtil.shiftToLocalTime(new Date());
      // One hour is 1000 ms * 60 * 60 = 3,600,000 ms.
      Date anHourAgo = new Date(now.getTime() - (1000L * 60L * 60L));

      return new TimeRangeSelector(anHourAgo, now, TimeRangeSelectorStyle.HORIZONTAL);
   }


   /**
    * Creates a time range selector with the start date preselected as one hour
    * before the end date. It's assumed that the current local time is in 24 hours
    * format.
    * @return a TimeRangeSelector instance
    */
   public static TimeRangeSelector createVerticalLastHourTimeRangeSelector()
   {
      Date now = DateTimeUtil.shiftToLocalTime(new Date());
      Date anHourAgo = new Date(now.getTime() - (1000L * 60L * 60L));

      return new TimeRangeSelector(anHourAgo, now, TimeRangeSelectorStyle.VERTICAL);
   }

   /**
    * Create a time range selector. It's assumed that the current local time is in 24 hours
    * format.
    * @param initialStartTime the initial start time.
    * @param initialEndTime the initial end time.
    * @param style the preferred style of the component.
    */
   public TimeRangeSelector(Date initialStartTime, Date initialEndTime, TimeRangeSelectorStyle style)
   {
      m_startDate = createStartDateBox();
      m_startTime = new TimePicker();
      // "HH" is the 0-23 hour pattern, which matches the picker's hour range. Each part is two
      // digits, e.g. 09, 05, 00.
      m_startTime.setTime(DateTimeFormat.getFormat("HH").format(initialStartTime),
                          DateTimeFormat.getFormat("mm").format(initialStartTime),
                          DateTimeFormat.getFormat("ss").format(initialStartTime));
      m_startDate.getDatePicker().setValue(initialStartTime, true);

      m_endDate = createEndDateBox();
      m_endTime = new TimePicker();
      m_endTime.setTime(DateTimeFormat.getFormat("HH").format(initialEndTime),
                        DateTimeFormat.getFormat("mm").format(initialEndTime),
                        DateTimeFormat.getFormat("ss").format(initialEndTime));
      // Firing the event runs the end-date handler, so constructing with an end that is not after
      // the start shows the range dialog at once.
      m_endDate.getDatePicker().setValue(initialEndTime, true);

      if (style == TimeRangeSelectorStyle.HORIZONTAL)
      {
         initWidget(createHorizontalUi());
      }
      else
      {
         initWidget(createVerticalUi());
      }

      // The listeners are added after setTime, so the validations during construction are not
      // reported and both flags keep their initial true.
      m_startTime.addStausListener(this);
      m_endTime.addStausListener(this);
   }

   private Widget createHorizontalUi()
   {
      // Row 0 holds the labels above columns 0 and 3. Row 1 holds start date, start time, a 20px
      // gap, end date and end time.
      final Grid grid = new Grid(2, 5); // 2 rows, 5 columns

      grid.setWidget(0, 0, StyleHelper.makeBold(new Label("From:")));
      grid.setWidget(0, 3, StyleHelper.makeBold(new Label("To:")));

      grid.setWidget(1, 0, m_startDate);
      grid.setWidget(1, 1, m_startTime);

      grid.setWidget(1, 2, new Spacer("20px", "1px"));

      grid.setWidget(1, 3, m_endDate);
      grid.setWidget(1, 4, m_endTime);
      return grid;
   }

   private Widget createVerticalUi()
   {
      Grid grid = new Grid(2, 3); // 2 rows, 3 columns

      grid.setWidget(0, 0, StyleHelper.makeBold(new Label("From:")));
      grid.setWidget(0, 1, m_startDate);
      grid.setWidget(0, 2, m_startTime);

      grid.setWidget(1, 0, StyleHelper.makeBold(new Label("To:")));
      grid.setWidget(1, 1, m_endDate);
      grid.setWidget(1, 2, m_endTime);

      return grid;
   }

   private DateBox createDateBox()
   {
      DateBox dateBox = new DateBox();
      dateBox.setFormat(new DateBox.Format()   // Attach a date format to it
      {
         // Dates are shown as yyyy-MM-dd, the layout that getSelectedDate slices by position.
         private final DateTimeFormat m_dateTimeFormat = DateTimeFormat.getFormat("yyyy-MM-dd");


         public void reset(DateBox dateBox, boolean abandon)
         {
         }


         public String format(DateBox dateBox, Date date)
         {
            // An unset value shows as an empty box.
            if (date == null) {
               return "";
            }
            return m_dateTimeFormat.format(date);
         }


         // Empty text gives null. Text that does not match the pattern falls back to the
         // Date(String) parser, and null is returned if that also rejects it.
         public Date parse(DateBox dateBox, String text, boolean reportError)
         {
            Date date = null;
            try
            {
               if (text.length() > 0)
               {
                  date = m_dateTimeFormat.parse(text);
               }
            }
            catch (IllegalArgumentException exception)
            {
               try
               {
                  date = new Date(text);
               }
               catch (IllegalArgumentException e)
               {
                  return null;
               }
            }
            return date;
         }
      });
      return dateBox;
   }

   private DateBox createStartDateBox()
   {
      return createDateBox();
   }


   private DateBox createEndDateBox()
   {
      DateBox dateBox = createDateBox();
      // Only a value change on the end-date picker re-checks the interval. Typed text and time
      // changes are checked in getSelectedTimeInterval.
      dateBox.getDatePicker().addValueChangeHandler(new ValueChangeHandler<Date>()
      {
         public void onValueChange(ValueChangeEvent<Date> event)
         {
            try
            {
               Date startDate = getSelectedDate(m_startDate, m_startTime);

               if (startDate !=  null)
               {
                  Date endDate = getSelectedDate(m_endDate, m_endTime);
                  validateInterval(startDate, endDate);
               }
            }
            catch (IllegalArgumentException e)
            {
               // a malformed date or time is reported when the interval is taken
            }
         }
      });
      return dateBox;
   }

   /**
    * Gets the selected time interval. This method will report an error and return
    * <code>null</code> if the current selection is not a valid date.
    * @return the currently selected time interval.
    */
   public TimeInterval getSelectedTimeInterval()
   {
      // The start is checked before the end, so at most one malformed-date dialog is shown and
      // focus goes to the first bad box.
      Date fromDate = null;
      Date toDate = null;
      try
      {
         fromDate = getSelectedDate(m_startDate, m_startTime);
      }
      catch (IllegalArgumentException e)
      {
         String message = "The selected start date is not a valid date.";
         // The command moves focus back to the start date box so the user can correct it.
         Command action = new Command()
         {
            public void execute()
            {
               m_startDate.setFocus(true);
            }
         };
         UserMessageDialog.getInstance().showDialog("Invalid start date", message, UserMessageDialog.MessageType.ERROR, action, action);
         return null;
      }

      try
      {
         toDate = getSelectedDate(m_endDate, m_endTime);
      }
      catch (IllegalArgumentException e)
      {
         String message = "The selected end date is not a valid date.";
         Command action = new Command()
         {
            public void execute()
            {
               m_endDate.setFocus(true);
            }
         };
         UserMessageDialog.getInstance().showDialog("Invalid end date", message, UserMessageDialog.MessageType.ERROR, action, action);
         return null;
      }

      // A well-formed but inverted or empty range shows the range dialog and yields null.
      if (validateInterval(fromDate, toDate))
      {
         return TimeInterval.createFromDates(fromDate, toDate);
      }

      return null;
   }


   /**
    * Reads the raw text, which must begin with yyyy-MM-dd; characters 4 and 7 are not checked.
    * "2024-03-15" gives year 2024, month 3, day 15. Non-digits throw NumberFormatException, an
    * IllegalArgumentException, so the callers' catch blocks also cover bad date text and bad time
    * fields.
    */
   private Date getSelectedDate(DateBox dateBox, TimePicker timePicker)
   {
      // ask the text box what the actual text (and not what the date box interprets it to be)
      String dateBoxString = dateBox.getTextBox().getText();
      if (dateBoxString.length() < 10)
      {
         throw new IllegalArgumentException("Date text too short: " + dateBoxString);
      }
      int year = Integer.parseInt(dateBoxString.substring(0, 4));
      int month = Integer.parseInt(dateBoxString.substring(5, 7));
      int date = Integer.parseInt(dateBoxString.substring(8, 10));

      // The month goes in as month - 1, so March is passed as 2.
      return new Date((long)DateTimeUtil.getUtcTime(new DateTime(year,
                                                                 month - 1,
                                                                 date,
                                                                 timePicker.getHours(),
                                                                 timePicker.getMinutes(),
                                                                 timePicker.getSeconds(),
                                                                 0)));
   }


   private boolean validateInterval(Date start, Date end)
   {
      // Equal start and end also fail, because the end must be strictly after the start.
      if (!end.after(start))
      {
         final DateTimeFormatter formatter = ThemeManager.getInstance().getTheme().getDateTimeFormatter();
         String startDateString = formatter.getUtcDateTime(DateTimeUtil.getTimeFields(start));
         String endDateString = formatter.getUtcDateTime(DateTimeUtil.getTimeFields(end));
         final String message = "The start date [" + startDateString + "] must be before the end date ["+ endDateString + "].";
         UserMessageDialog.getInstance().showDialog("Invalid date range", message, UserMessageDialog.MessageType.ERROR);
         return false;
      }
      return true;

   }


   /**
    * Records the validity status reported by the start or end time picker.
    */
   public void statusChanged(TimePicker timePicker, boolean valid)
   {
      // Reports from any other picker are ignored.
      if (timePicker == m_startTime)
      {
         m_startTimePickerValid = valid;
      }
      else if (timePicker == m_endTime)
      {
         m_endTimePickerValid = valid;
      }
   }


   /**
    * @return <code>true</code> if the selected time range is valid.
    */
   public boolean isValidTimeRangeSelected()
   {
      // Only reflects the time fields. Date text and range order are checked in
      // getSelectedTimeInterval.
      return m_startTimePickerValid && m_endTimePickerValid;
   }


   /**
    * Prompts the user that the time range selection is not valid with a blocking dialog.
    */
   public void promptInvalidSelection()
   {
      UserMessageDialog.getInstance().showDialog("Invalid Time Range", "The entered time is not valid", UserMessageDialog.MessageType.ERROR);
   }
}
