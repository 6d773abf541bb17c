package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A Tooltip is used to display additional information about another element.
 * It is shown in a popup near the mouse pointer.
 * 
 * To make the Tooltip appear, add its hover area (see createHoverArea()) to a Panel. 
 * Hovering over this area triggers the activation of the Tooltip. 
 */
public class Tooltip
{
   private static final String STYLE_NAME = "nmx-tooltip";
   /**
    * Offset in pixels from the pointer, applied both across and down.
    */
   private static final int DISTANCE_FROM_POINTER = 12;


   /**
    * A widget that doesn't show anything by itself but triggers the activation / deactivation of the 
    * Tooltip. It is designed to be an inline element.
    */
   private class HoverArea extends SimplePanel
   {
      public HoverArea()
      {
         DOM.setStyleAttribute(getElement(), "display", "inline");
         // Only over and out are sunk at first. Move events are sunk only while the pointer is
         // inside, so moves elsewhere are not handled.
         sinkEvents(Event.ONMOUSEOVER | Event.ONMOUSEOUT);
      }
      
      @Override
      public void onBrowserEvent(Event event)
      {
         int eventType = DOM.eventGetType(event);
         if (eventType == Event.ONMOUSEOVER)
         {
            sinkEvents(Event.ONMOUSEMOVE);
            showAt(DOM.eventGetClientX(event), DOM.eventGetClientY(event));
         }
         else if (eventType == Event.ONMOUSEOUT)
         {
            unsinkEvents(Event.ONMOUSEMOVE);
            hide();
         }
         else if (eventType == Event.ONMOUSEMOVE)
         {
            moveTo(DOM.eventGetClientX(event), DOM.eventGetClientY(event));
         }
      }
   }
   
   /**
    * Passing true makes the popup auto-hide when the user clicks outside it.
    */
   private final PopupPanel m_popup = new PopupPanel(true);
   private final Widget m_content;
   
   public Tooltip(Widget content)
   {
      m_content = content;
      m_popup.setWidget(createUi());
      m_popup.setStyleName(STYLE_NAME);
   }
   
   public Tooltip(String text)
   {
      this(new Label(text));
   }
   
   public void show()
   {
      m_popup.show();
   }
   
   public void showAt(final int left, final int top)
   {
      // The position is set once the popup's width is known, so it can be kept in the window
      m_popup.setPopupPositionAndShow(new PopupPanel.PositionCallback()
      {
         public void setPosition(int offsetWidth, int offsetHeight)
         {
            setPopupPosition(left, offsetWidth, top);
         }
      });
   }
   
   public void moveTo(int left, int top)
   {
      // Uses the width already rendered, so it assumes the popup has been shown.
      setPopupPosition(left, m_popup.getOffsetWidth(), top);
   }
   
   public void hide()
   {
      m_popup.hide();
   }
   
   /**
    * Return a Panel on which this Tooltip can listen for mouse events.
    * <p>
    * Add the Panel (or a visible Widget contained in it) to the element that should 
    * trigger the visibility of the Tooltip (i.e., the source).
    */
   public Panel createHoverArea()
   {
      return new HoverArea();
   }
   
   /**
    * @return the inner Widget contained in this Tooltip.
    */
   public Widget getContent()
   {
      return m_content;
   }
   
   /**
    * With a 1000 px window, the pointer at x=900 and a 200 px popup, 912 + 200 > 1000, so x
    * becomes 912 - 200 - 24 = 688, which puts the popup 12 px left of the pointer. The popup
    * always sits 12 px below the pointer, and the bottom edge is not checked.
    */
   void setPopupPosition(int left, int popupWidth, int top)
   {
      int xPosition = left + DISTANCE_FROM_POINTER;
      if (xPosition + popupWidth > Window.getClientWidth())
      {
         xPosition = xPosition - popupWidth - (2 * DISTANCE_FROM_POINTER);
      }
      m_popup.setPopupPosition(xPosition, top + DISTANCE_FROM_POINTER);
   }
   
   private Widget createUi()
   {
      // A 3x3 frame: the corner and edge cells carry -tl, -t, -tr, -l, -r, -bl, -b and -br styles
      // around the content, so CSS can draw the border.
      Grid grid = new Grid(3, 3);
      // Zero padding and spacing make the frame cells touch.
      grid.setCellPadding(0);
      grid.setCellSpacing(0);
      
      // Top row
      Spacer topLeft = new Spacer();
      grid.setWidget(0, 0, topLeft);
      grid.getCellFormatter().setStyleName(0, 0, STYLE_NAME + "-tl");
      Spacer top = new Spacer();
      grid.setWidget(0, 1, top);
      grid.getCellFormatter().setStyleName(0, 1, STYLE_NAME + "-t");
      grid.getCellFormatter().setVerticalAlignment(0, 1, HasVerticalAlignment.ALIGN_TOP);
      Spacer topRight = new Spacer();
      grid.setWidget(0, 2, topRight);
      grid.getCellFormatter().setStyleName(0, 2, STYLE_NAME + "-tr");
      
      // Middle row
      Spacer left = new Spacer();
      grid.setWidget(1, 0, left);
      grid.getCellFormatter().setStyleName(1, 0, STYLE_NAME + "-l");
      grid.getCellFormatter().setHorizontalAlignment(1, 0, HasHorizontalAlignment.ALIGN_LEFT);
      grid.setWidget(1, 1, m_content);
      grid.getCellFormatter().setStyleName(1, 1, STYLE_NAME + "-c");
      grid.getCellFormatter().setAlignment(1, 1, HasHorizontalAlignment.ALIGN_CENTER, 
         HasVerticalAlignment.ALIGN_MIDDLE);
      Spacer right = new Spacer();
      grid.setWidget(1, 2, right);
      grid.getCellFormatter().setStyleName(1, 2, STYLE_NAME + "-r");
      grid.getCellFormatter().setHorizontalAlignment(1, 2, HasHorizontalAlignment.ALIGN_RIGHT);
      
      // Bottom row
      Spacer bottomLeft = new Spacer();
      grid.setWidget(2, 0, bottomLeft);
      grid.getCellFormatter().setStyleName(2, 0, STYLE_NAME + "-bl");
      Spacer bottom = new Spacer();
      grid.setWidget(2, 1, bottom);
      grid.getCellFormatter().setStyleName(2, 1, STYLE_NAME + "-b");
      grid.getCellFormatter().setVerticalAlignment(2, 1, HasVerticalAlignment.ALIGN_BOTTOM);
      Spacer bottomRight = new Spacer();
      grid.setWidget(2, 2, bottomRight);
      grid.getCellFormatter().setStyleName(2, 2, STYLE_NAME + "-br");
      
      return grid;
   }
}
