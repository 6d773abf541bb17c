package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.TextBox;

/**
 * Prompts the user with some text as a placeholder for a TextBox such that
 * the placeholder styling is cleared when the text changes, and the text
 * is cleared when the TextBox gets focus.
 * The placeholder is reset when the TextBox loses focus while empty.
 */
public class TextBoxPlaceholder
{
   private static final String STYLE_EMPTY = "nmx-empty";

   HandlerRegistration m_changeRegistration;
   HandlerRegistration m_focusRegistration;
   
   /**
    * Puts the placeholder text into the box and resets it
    * whenever the box loses focus while empty.
    * @param box the text box to show the placeholder in
    * @param label the placeholder text
    */
   public TextBoxPlaceholder(final TextBox box, final String label)
   {
      // Shows the placeholder at once, overwriting any text already in the box.
      onClear(box, label);

      box.addBlurHandler(new BlurHandler()
      {
         @Override
         public void onBlur(BlurEvent event)
         {
            // this is risky. Since GWT doesn't tell us whether there has
            // been a change between Focus and Blur... and in fact there
            // may have been no Focus if a Blur is the first thing to happen
            // we must guess that if there is something in the text,
            // we can simply leave it.
            if (box.getText().length()==0)
            {
               // Only an empty box gets the placeholder back, which also re-registers the focus
               // and change handlers.
               onClear(box, label);
            }
         }
      });
   }
   /**
    * Puts the label in as text with the empty style and registers handlers that clear them once.
    */
   public final void onClear(final TextBox box, final String label)
   {
      box.setText(label);
      box.addStyleName(STYLE_EMPTY);
      // Drops the previous change handler so repeated clears do not stack them.
      if (m_changeRegistration!=null)
      {
         m_changeRegistration.removeHandler();
      }
      m_changeRegistration = box.addChangeHandler(new ChangeHandler()
         {
            @Override
            public void onChange(ChangeEvent event)
            {
               // The first change removes the empty styling, and the handler then unregisters
               // itself.
               box.removeStyleName(STYLE_EMPTY);
               if (m_changeRegistration!=null)
               {
                  m_changeRegistration.removeHandler();
                  m_changeRegistration=null;
               }
            }
         });
      // On focus the label text is wiped so it is not kept as the box's value. The handler then
      // unregisters itself.
      m_focusRegistration = box.addFocusHandler(new FocusHandler()
         {
            @Override
            public void onFocus(FocusEvent event)
            {
               box.removeStyleName(STYLE_EMPTY);
               box.setText("");
               if (m_focusRegistration!=null)
               {
                  m_focusRegistration.removeHandler();
                  m_focusRegistration=null;
               }
            }
         });
   }
}
