/*
 * Debounces change, key-up and click events from one widget and passes only the last event of a
 * burst to a SmartChangeHandler. The constructor registers this object on whichever event sources
 * the widget offers. Each event stores itself and restarts a single timer, and when the timer
 * fires the stored event goes to the handler. Static helpers put a valid or invalid style on a
 * field.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.HasKeyUpHandlers;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;

public class SmartChangeManager
   implements ChangeHandler,

              KeyUpHandler,

              ClickHandler
{
   public static SmartChangeManager attach(Widget widget, SmartChangeHandler handler)
   {
      return new SmartChangeManager(widget, handler);
   }

   /**
    * Quiet period after the last event; for example, key-ups at 0, 100 and 200 ms give one handler
    * call at 450 ms.
    */
   private static final int EVENT_FIRING_DELAY_MILLIS = 250;

   private final SmartChangeHandler m_handler;
   /**
    * Only the latest event is kept, so the handler never sees the earlier events in a burst.
    */
   private GwtEvent<?> m_event;

   private final Timer m_timer;

   protected SmartChangeManager(Widget widget, SmartChangeHandler handler)
   {
      // With assertions enabled the assert fails first; otherwise an IllegalArgumentException is
      // thrown.
      if (null == widget)
      {
         String message = "widget cannot be null.";
         assert false : message;
         throw new IllegalArgumentException(message);
      }
      if (null == handler)
      {
         String message = "handler cannot be null.";
         assert false : message;
         throw new IllegalArgumentException(message);
      }
      m_handler = handler;
      m_timer = new Timer()
      {
         @Override
         public void run()
         {
            raiseOnChange();
         }
      };
      // These checks are independent, so one widget can feed this manager from several sources at
      // once.
      if (widget instanceof HasChangeHandlers)
      {
         HasChangeHandlers changeSource = (HasChangeHandlers)widget;
         changeSource.addChangeHandler(this);
      }
      if (widget instanceof HasKeyUpHandlers)
      {
         HasKeyUpHandlers keyboardSource = (HasKeyUpHandlers)widget;
         keyboardSource.addKeyUpHandler(this);
      }
      // Clicks are listened to only on these toggle-style widgets, where a click changes the
      // value; clicks on other widgets are ignored.
      if ( widget instanceof CheckBox 
         ||widget instanceof RadioButton
         ||widget instanceof com.google.gwt.user.client.ui.ToggleButton  )
      {
         HasClickHandlers clickSource = (HasClickHandlers)widget;
         clickSource.addClickHandler(this);
      }
   }

   protected void prepareOnChange(GwtEvent<?> event)
   {
      // Save the last-event instance, to be raised.
      m_event = event;
      // Queue up the delayed event-firing notice.
      m_timer.cancel();
      // Cancelling before scheduling restarts the countdown, so each new event pushes the firing
      // back by the full delay.
      m_timer.schedule(EVENT_FIRING_DELAY_MILLIS);
   }

   /**
    * This can also be called directly to fire at once; if no event has arrived yet, it passes null
    * to the handler.
    */
   public void raiseOnChange()
   {
      m_handler.onChange(m_event);
   }

   @Override
   public void onChange(ChangeEvent event)
   {
      prepareOnChange(event);
   }

   @Override
   public void onKeyUp(KeyUpEvent event)
   {
      prepareOnChange(event);
   }

   @Override
   public void onClick(ClickEvent event)
   {
      prepareOnChange(event);
   }

   /**
    * setStyleName replaces every style name on the object, so marking a field valid or invalid
    * drops any other classes already set on it.
    */
   public static void setFieldValid(UIObject uiObject, boolean isValid)
   {
      if (isValid)
         setFieldValid(uiObject);
      else
         setFieldInValid(uiObject);
   }

   public static void setFieldValid(UIObject uiObject)
   {
      uiObject.setStyleName("gwt-TextBox-valid");
   }

   public static void setFieldInValid(UIObject uiObject)
   {
      uiObject.setStyleName("gwt-TextBox-inValid");
   }
}
