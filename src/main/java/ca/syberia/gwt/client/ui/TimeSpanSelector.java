package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.util.time.TimeSpan;
import ca.syberia.gwt.client.util.time.TimeUnit;

import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;

/**
 * A drop-down of time units with a text box to the left.
 */
public class TimeSpanSelector extends EventfulComposite implements HasText
{
   /**
    * A shared result that getTimeSpan returns when the text is empty, non-positive or unparseable.
    */
   private static final TimeSpan ZERO_NANOSEC_TIME_SPAN = TimeSpan.newInstance(0L, TimeUnit.NANOSECONDS);

   private final TextBox m_valueTextBox = new TextBox();
   private final ListBox m_unitsListBox = new ListBox(false); // false -> no multiple select
   private String m_valueKey = null;
   private TimeSpan m_timeSpan;
   private boolean m_enabled = true;
   /**
    * Starts false and is only computed on the first call to isValid or getTimeSpan.
    */
   private boolean m_valid;


   /**
    * Create an editor with the default time unit of hours.
    */
   public TimeSpanSelector()
   {
      this(TimeUnit.HOURS);
   }


   /**
    * Create an editor with the default time unit.
    * @param defaultTimeUnit the initial time unit to select in the widget, when the widget is created.
    */
   public TimeSpanSelector(TimeUnit defaultTimeUnit)
   {
      HorizontalPanel panel = new HorizontalPanel();
      panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
      panel.setStyleName("gwt-TabBar");

      // value field
      m_valueTextBox.setMaxLength(4);
      // At most four characters can be typed, so the largest count is 9999; the box shows six.
      m_valueTextBox.setVisibleLength(6);
      signUpForAllEvents(m_valueTextBox);
      panel.add(m_valueTextBox);

      // explicit space
      panel.add(new HTMLPanel("&nbsp;"));

      // units combo box
      m_unitsListBox.setVisibleItemCount(1); // makes it a drop-down list
      // Items are added in TimeUnit.values() order, so a list index equals the unit's ordinal.
      // getSelectedTimeUnit and setSelectedTimeUnit depend on this.
      for (TimeUnit unit : TimeUnit.values())
      {
         m_unitsListBox.addItem(unit.getName());
      }
      setSelectedTimeUnit(defaultTimeUnit);
      signUpForAllEvents(m_unitsListBox);
      panel.add(m_unitsListBox);

      initWidget(panel);
   }


   /**
    * Joins the text and the selected index; text "5" with index 3 gives "53".
    */
   private String createValueKey()
   {
      return m_valueTextBox.getText()
             + String.valueOf(m_unitsListBox.getSelectedIndex());
   }


   /**
    * Validates the widgets' contents and updates the time span and validity state.
    */
   private void checkWidgetsAndUpdateState()
   {
      // determine if validation is required
      String latestKey = createValueKey();

      if (latestKey != m_valueKey)
      {
         m_valueKey = latestKey;

         // Reset before parsing, so every failing path leaves the zero span.
         m_timeSpan = ZERO_NANOSEC_TIME_SPAN;

         final String text = m_valueTextBox.getText();

         if (0 == text.length())
         {
            setValid(false); // textbox is empty, which is invalid
         }
         else
         {
            try
            {
               // A leading minus sign parses, and the result is then rejected as non-positive.
               long units = Long.parseLong(text, 10);
               if (units <= 0)
               {
                  setValid(false); // zero time span not supported
               }
               else
               {
                  setValid(true);
                  TimeUnit timeUnit = getSelectedTimeUnit();
                  m_timeSpan = TimeSpan.newInstance(units, timeUnit);
               }
            }
            catch (NumberFormatException nfe)
            {
               setValid(false); // textbox content unparseable
            }
         }
      }
   }


   /**
    * @return the selected unit of time.
    */
   public TimeUnit getSelectedTimeUnit()
   {
      // Requires an item to be selected, since an index of -1 cannot index values().
      final int index = m_unitsListBox.getSelectedIndex();
      return TimeUnit.values()[index];
   }


   /**
    * Sets the selected unit of time.
    * @param value the unit of time to select in the widget.
    */
   public void setSelectedTimeUnit(TimeUnit value)
   {
      m_unitsListBox.setSelectedIndex(value.ordinal());
   }


   /**
    * Get the time interval in nanosec units
    * @return the interval in nanoseconds
    * @deprecated Use getTimeSpan(). 
    */
   @Deprecated
   public long getValueNanos()
   {
      return getTimeSpan().getTimeSpanInNanos();
   }
   
   
   /**
    * The return value may be 0 if the UI is not ready to specify a timespan (e.g. on program startup)
    * @return the user-specified timespan
    */
   public TimeSpan getTimeSpan()
   {
      checkWidgetsAndUpdateState();
      
      return m_timeSpan;
   }
   
   
   /**
    * Validity is not recomputed here; it is updated on the next isValid or getTimeSpan call.
    */
   public void setValueNanos(long value)
   {
      TimeUnit timeUnit = TimeUnit.getLargestTimeUnitForIntegralValue(value);

      setSelectedTimeUnit(timeUnit);

      // The text is the count in the chosen unit. For 7,200,000,000,000 ns with HOURS chosen, the
      // box shows 2.
      m_valueTextBox.setText(String.valueOf(value / timeUnit.getNanos()));
   }


   public boolean isEnabled()
   {
      return m_enabled;
   }


   public void setEnabled(boolean enabled)
   {
      m_enabled = enabled;
      m_valueTextBox.setEnabled(enabled);
      m_unitsListBox.setEnabled(enabled);
   }


   /**
    * @return <code>true</code> iff the value in this editor is valid.
    */
   public boolean isValid()
   {
      checkWidgetsAndUpdateState();
      return m_valid;
   }


   private void setValid(boolean value)
   {
      m_valid = value;
      // Both widgets get the same state, because either the text or the unit can make the value
      // invalid.
      SmartChangeManager.setFieldValid(m_valueTextBox, value);
      SmartChangeManager.setFieldValid(m_unitsListBox, value);
   }


   public String getText()
   {
      return m_valueTextBox.getText();
   }


   public void setText(String text)
   {
      m_valueTextBox.setText(text);
   }
}
