package ca.syberia.gwt.client.ui;

/**
 * A button that remains depressed until clicked again.
 */
public class ToggleButton extends Button
{
   private boolean m_down;


   public ToggleButton(String text)
   {
      super(text);
   }


   /**
    * @return <code>true</code> if the button is in the down state.
    */
   public boolean isDown()
   {
      return m_down;
   }


   /**
    * Toggle the down state for the button.
    */
   public void toggle()
   {
      setDown(!m_down);
   }


   /**
    * Toggle the down state for the button.
    * @param down if <code>true</code>, depress the button.
    */
   public void setDown(boolean down)
   {
      // Does nothing when the state does not change.
      if (down == m_down)
      {
         return;
      }

      m_down = down;
      if (down)
      {
         addStyleDependentName("down");
      }
      else
      {
         removeStyleDependentName("down");
      }
   }


   /**
    * While down, the base mouse-up handling is skipped so the release does not alter the pressed
    * look.
    */
   @Override
   protected void onMouseUp()
   {
      if (!m_down)
      {
         super.onMouseUp();
      }
   }


   /**
    * While down, the base hover handling is skipped.
    */
   @Override
   protected void onMouseOver()
   {
      if (!m_down)
      {
         super.onMouseOver();
      }
   }
}
