package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;

import java.util.Collection;
import java.util.HashSet;

/**
 * A widget that allows the user to select a time of day.
 * <p/>
 * <dl>
 * <dt>Style Catalog</dt>
 * <dd>nmx-TimePicker</dd>
 * <dd>timeField-textBox</dd>
 * <dd>timeField-textBox-invalid-input</dd>
 * </dl>
 */
public class TimePicker extends Composite
{
   private static final String TIME_FIELD_TEXT_BOX = "timeField-textBox";


   private static final String NMX_TIME_PICKER = "nmx-TimePicker";


   private static final String INVALID_INPUT_STYLE_NAME = "invalid-input";

   /**
    * The listeners are kept in a HashSet, so adding the same listener twice registers it once, and
    * the order of notification is unspecified.
    */
   private final Collection<TimePickerStatusListener> m_listeners = new HashSet<TimePickerStatusListener>();

   private final TextBox m_hourBox = new TextBox();
   private final TextBox m_minuteBox = new TextBox();
   private final TextBox m_secondBox = new TextBox();

   /**
    * All three flags start true because each box starts with "00", which is within range.
    */
   private boolean m_hourValueIsValid = true;
   private boolean m_minuteValueIsValid = true;
   private boolean m_secondValueIsValid = true;


   /**
    * Create a TimePicker with a default time of 00:00:00.
    */
   public TimePicker()
   {
      this(null);
   }


   /**
    * Create a TimePicker with a default time of 00:00:00.
    * @param listener a listener that will receive notifications when the
    * selection status changes.
    */
   public TimePicker(TimePickerStatusListener listener)
   {
      HorizontalPanel panel = new HorizontalPanel();
      panel.setStylePrimaryName(NMX_TIME_PICKER);
      panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);

      m_hourBox.setText("00");
      m_hourBox.setStylePrimaryName(TIME_FIELD_TEXT_BOX);
      m_hourBox.addChangeHandler(new ChangeHandler()
      {
         public void onChange(ChangeEvent event)
         {
            validateHours();
         }
      });
      panel.add(m_hourBox);

      Label hourMinuteSeparator = new Label(":");
      StyleHelper.makeBold(hourMinuteSeparator);
      StyleHelper.setLeftMargin(hourMinuteSeparator, 2);
      StyleHelper.setRightMargin(hourMinuteSeparator, 2);
      panel.add(hourMinuteSeparator);

      m_minuteBox.setText("00");
      m_minuteBox.setStylePrimaryName(TIME_FIELD_TEXT_BOX);
      m_minuteBox.addChangeHandler(new ChangeHandler()
      {
         public void onChange(ChangeEvent event)
         {
            validateMinutes();
         }
      });
      panel.add(m_minuteBox);

      Label minuteSecondSeparator = new Label(":");
      StyleHelper.makeBold(minuteSecondSeparator);
      StyleHelper.setLeftMargin(minuteSecondSeparator, 2);
      StyleHelper.setRightMargin(minuteSecondSeparator, 2);
      panel.add(minuteSecondSeparator);

      m_secondBox.setText("00");
      m_secondBox.setStylePrimaryName(TIME_FIELD_TEXT_BOX);
      m_secondBox.addChangeHandler(new ChangeHandler()
      {
         public void onChange(ChangeEvent event)
         {
            validateSeconds();
         }
      });
      panel.add(m_secondBox);

      initWidget(panel);

      // The no-argument constructor passes null here, so a null listener is skipped and never put
      // in the set.
      if (listener != null)
      {
         addStausListener(listener);
      }
   }


   void validateSeconds()
   {
      // Seconds accept 0 to 59, because the bound passed to validateField is exclusive.
      m_secondValueIsValid = validateField(m_secondBox, 60, "seconds");
      notifyListeners();
   }


   void validateMinutes()
   {
      m_minuteValueIsValid = validateField(m_minuteBox, 60, "minutes");
      notifyListeners();
   }


   void validateHours()
   {
      // Hours accept 0 to 23, because the bound passed to validateField is exclusive.
      m_hourValueIsValid = validateField(m_hourBox, 24, "hours");
      notifyListeners();
   }

   /**
    * Interface for classes interested is listening to the status of this picker.
    */
   public interface TimePickerStatusListener
   {
      /**
       * Indicates that the selection of the time picker has changed.
       * @param timePicker the picker that changed.
       * @param valid <code>true</code> if a valid time has been selected.
       */
      void statusChanged(TimePicker timePicker, boolean valid);
   }


   /**
    * Every validation reports the combined validity of all three fields, even when that result has
    * not changed.
    */
   private void notifyListeners()
   {
      boolean status = m_hourValueIsValid
            && m_minuteValueIsValid
            && m_secondValueIsValid;
      for (TimePickerStatusListener listener : m_listeners)
      {
         listener.statusChanged(this, status);
      }
   }


   /**
    * Returns true only for an integer in [0, maxValue). With maxValue 24, "23" passes while "24"
    * and "-1" fail. Non-numeric text, including an empty box, fails through NumberFormatException.
    * The "invalid-input" dependent style is added or removed to match the result.
    */
   private boolean validateField(TextBox widget, int maxValue, String field)
   {
      try
      {
         int value = new Integer(widget.getText());
         if (value < 0 || value >= maxValue)
         {
            widget.addStyleDependentName(INVALID_INPUT_STYLE_NAME);
            return false;
         }
         widget.removeStyleDependentName(INVALID_INPUT_STYLE_NAME);
         return true;
      }
      catch (NumberFormatException e)
      {
         widget.addStyleDependentName(INVALID_INPUT_STYLE_NAME);
         return false;
      }
   }


   /**
    * Set the current time for the picker.
    * @param hours number of hours (0-23).
    * @param minutes number of minutes (0-59).
    * @param seconds number of seconds (0-59).
    */
   public void setTime(String hours, String minutes, String seconds)
   {
      // Each field is validated right after its text is set, so listeners are notified three
      // times. The first two notifications still use the previous validity of the fields not yet
      // set.
      m_hourBox.setText(hours);
      validateHours();

      m_minuteBox.setText(minutes);
      validateMinutes();

      m_secondBox.setText(seconds);
      validateSeconds();
   }


   /**
    *
    * @return the number saved in the 'hour' field.
    */
   public int getHours()
   {
      // Throws NumberFormatException for non-numeric text. No range check is made here, so "75" is
      // returned as 75.
      return new Integer(m_hourBox.getText());
   }


   /**
    *
    * @return the number saved in the 'minute' field.
    */
   public int getMinutes()
   {
      return new Integer(m_minuteBox.getText());
   }


   /**
    *
    * @return the number saved in the 'second' field.
    */
   public int getSeconds()
   {
      return new Integer(m_secondBox.getText());
   }


   /**
    * Add a listener to changes in the state of this picker.
    * @param listener that will be notified when the status of the picker's value changes.
    */
   public void addStausListener(TimePickerStatusListener listener)
   {
      m_listeners.add(listener);
   }
}
