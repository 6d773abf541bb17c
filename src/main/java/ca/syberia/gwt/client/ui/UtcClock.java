package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.util.time.DateTimeUtil;

public class UtcClock extends Clock {

  /**
   * Format time as UTC.
   * 
   * @param time  initial time.
   * @return  formatted time.
   */

  @Override
  protected String renderTime(long time) {
    // The output depends on the current theme's formatter, so a theme change alters the rendered
    // text.
    return ThemeManager.getInstance()
        .getTheme()
        .getDateTimeFormatter()
        .getUtcDateTime(DateTimeUtil.getDateTime(time));
        
  }
}
