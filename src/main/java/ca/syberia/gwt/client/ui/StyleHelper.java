/*
 * Static helpers that add CSS classes, inline margins and icon style names to GWT widgets. Most
 * helpers add one class name and return the same widget, so calls can be chained or nested around
 * a widget as it is built. Class names come either from the bundled stylesheet, which is injected
 * once when the class loads, or from literal names. The icon lookup maps an instrument model to a
 * fixed icon style name.
 */
package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.model.InstrumentModel;
import ca.syberia.gwt.client.resources.Bundle;

import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A helper class for creating styles.
 */
public class StyleHelper
{

   /** hide constructor */
   protected StyleHelper()
   {
      /* hide constructor */
   }

   /** cached bundle */
   public static final Bundle.MainCss CSS = Bundle.INSTANCE.mainCss();

   /**
    * This runs once during class initialization, before any static helper can use CSS, so the
    * bundle class names are backed by an injected stylesheet.
    */
   static
   {
      CSS.ensureInjected();
   }

   /**
    * Unit suffix appended to margin values, so 12 becomes "12px".
    */
   public static final String PIXELS = "px";
   public static final String SEPARATOR = " ";

   /**
    * addStyleName keeps the classes already present, unlike setStyleName, so these helpers
    * combine; adding a class that is already there has no effect.
    */
   public static Widget makeBold(Widget widget)
   {
      widget.addStyleName(CSS.bold());
      return widget;
   }

   public static Widget makeItalic(Widget widget)
   {
      widget.addStyleName(CSS.italic());
      return widget;
   }

   public static Widget makeSmallText(Widget widget)
   {
      widget.addStyleName(CSS.smallText());
      return widget;
   }

   public static Widget makeWhiteText(Widget widget)
   {
      widget.addStyleName(CSS.whiteText());
      return widget;
   }

   public static Widget makeGreenText(Widget widget)
   {
      widget.addStyleName(CSS.greenText());
      return widget;
   }

   public static Widget makeGreyedoutText(Widget widget)
   {
      widget.addStyleName(CSS.greyedOutText());
      return widget;
   }

   /**
    * These literal class names are not taken from the bundle, so they apply only if some loaded
    * stylesheet defines them.
    */
   public static Widget makeLeftAlignment(Widget widget)
   {
      widget.addStyleName("nmx-leftAlignment");
      return widget;
   }

   public static Widget makeCentreAlignment(Widget widget)
   {
      widget.addStyleName("nmx-centerAlignment");
      return widget;
   }

   public static Widget makeRightAlignment(Widget widget)
   {
      widget.addStyleName("nmx-rightAlignment");
      return widget;
   }

   /**
    * The box helpers take and return a Panel, so they fit only where a Panel is expected.
    */
   public static Panel makeLightBox(Panel panel)
   {
      panel.addStyleName("nmx-lightBox");
      return panel;
   }

   public static Panel makeBox(Panel panel)
   {
      panel.addStyleName("nmx-box");
      return panel;
   }

   public static Widget makeFloatRight(Widget widget)
   {
      widget.addStyleName("nmx-floatRight");
      return widget;
   }

   public static Widget makeFloatLeft(Widget widget)
   {
      widget.addStyleName("nmx-floatLeft");
      return widget;
   }

   public static Widget setLeftMargin(Widget widget
                                     ,int marginInPx
                                     )
   {
      // This writes an inline style, which overrides class-based margins; a negative value passes
      // through, so -4 gives "-4px".
      com.google.gwt.user.client.DOM.setStyleAttribute(widget.getElement()
                                                      ,"marginLeft"
                                                      ,marginInPx+PIXELS
                                                      );
      return widget;
   }

   public static Widget setRightMargin(Widget widget
                                      ,int marginInPx
                                      )
   {
      // Uses the same inline approach as setLeftMargin, for the right side.
      com.google.gwt.user.client.DOM.setStyleAttribute(widget.getElement()
                                                      ,"marginRight"
                                                      ,marginInPx+PIXELS
                                                      );
      return widget;
   }

   public static Widget setTopMargin(Widget widget
                                    ,int marginInPx
                                    )
   {
      com.google.gwt.user.client.DOM.setStyleAttribute(widget.getElement()
                                                      ,"marginTop"
                                                      ,marginInPx+PIXELS
                                                      );
      return widget;
   }

   public static Widget setBottomMargin(Widget widget
                                       ,int marginInPx
                                       )
   {
      com.google.gwt.user.client.DOM.setStyleAttribute(widget.getElement()
                                                      ,"marginBottom"
                                                      ,marginInPx+PIXELS
                                                      );
      return widget;
   }

   /**
    * Finds an icon style name for the given InstrumentModel.
    * @param type InstrumentModel whose style-name is desired.
    * @return the style-name; "unknown_icon" if the type is null,
    *         "generic_syberia_icon" if the type has no specific icon.
    */
   public static String findIconStyleByInstrumentType(InstrumentModel type)
   {
      // Each branch assigns out exactly once, and the value is returned at the single exit.
      String out;
      // Null is tested first so that none of the equals calls below runs on a null receiver.
      if (null==type)
      {
         out = "unknown_icon";
      }
      else if (type.equals(InstrumentModel.CARINA) || type.equals(InstrumentModel.CARINA_105))
      {
         // Several models share one icon; for example, CARINA and CARINA_105 both give
         // "carina_icon".
         out = "carina_icon";
      }
      else if (type.equals(InstrumentModel.CYGNUS) || type.equals(InstrumentModel.CYGNUS_205))
      {
         out = "cygnus_icon";
      }
      else if (type.equals(InstrumentModel.TAURUS))
      {
         out = "taurus_icon";
      }
      else if (type.equals(InstrumentModel.TRIDENT) || type.equals(InstrumentModel.TRIDENT_305))
      {
         out = "trident_icon";
      }
      else if (type.equals(InstrumentModel.EUROPA))
      {
         out = "europa_icon";
      }
      else if (type.equals(InstrumentModel.RM3) || type.equals(InstrumentModel.RM4) || type.equals(InstrumentModel.TRILLIUM_120P) || type.equals(InstrumentModel.TRILLIUM_240) 
            || type.equals(InstrumentModel.TRILLIUM_240_OBS) || type.equals(InstrumentModel.TRILLIUM_COMPACT))
      {
         // This branch groups six models under one shared sensor icon.
         out = "sensor_icon";
      }
      else if (type.equals(InstrumentModel.APOLLO) || type.equals(InstrumentModel.APOLLO_PROJECT) || type.equals(InstrumentModel.APOLLO_SERVER))
      {
         out = "apollo_icon";
      }
      else if (type.equals(InstrumentModel.ANTARES))
      {
         out = "antares_icon";
      }
      else if (type.equals(InstrumentModel.TITAN) || type.equals(InstrumentModel.TITANAG))
      {
         out = "titan_icon";
      }
      else
      {
         // Any model not listed in the branches above falls back to this generic icon.
         out = "generic_syberia_icon";
      }
      return out;
   }

}
