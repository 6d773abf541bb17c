package ca.syberia.gwt.client.ui;

/**
 * Theme interface. Provides supported properties.
 */
public interface Theme
{
   /**
    * Getter for the date/time formatter of this theme.
    * @return the date/time formatter
    */
   DateTimeFormatter getDateTimeFormatter();
}
