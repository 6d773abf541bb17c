/*
 * Lists the duration units from nanoseconds up to days. Each unit holds its plural and singular
 * display names and its length in nanoseconds, and TimeSpan uses these for conversion and text.
 */
package ca.syberia.gwt.client.util.time;

public enum TimeUnit {

  NANOSECONDS("Nanoseconds", "Nanosecond", 1L),
  MILLISECONDS("Milliseconds", "Millisecond", 1000000L),
  SECONDS("Seconds", "Second", 1000000000L),
  MINUTES("Minutes", "Minute", 60000000000L),
  HOURS("Hours", "Hour", 3600000000000L),
  DAYS("Days", "Day", 86400000000000L);


  private String m_name;
  private String m_nameInSingularForm;
  private long m_nanos;


  TimeUnit(String name, String nameInSingularForm, long nanos) {
    m_name = name;
    m_nameInSingularForm = nameInSingularForm;
    m_nanos = nanos;
  }

  /**
   * Anchored to nanoseconds.
   */
  public static TimeUnit getLargestTimeUnitForIntegralValue(long nanoseconds) {
    TimeUnit result = NANOSECONDS;

    // values() is in declaration order, so the index runs from DAYS down and the first unit that
    // divides the value evenly is returned. NANOSECONDS always divides, so the NANOSECONDS default
    // is reached only that way. For example, 120,000,000,000 gives MINUTES, and zero gives DAYS.
    for (int i = values().length - 1; i >= 0; i--) {
      TimeUnit timeUnit = values()[i];
      if (nanoseconds % timeUnit.getNanos() == 0) {
        result = timeUnit;
        break;
      }
    }

    return result;
  }


  public String getName() {
    return m_name;
  }

  public String getNameInSingularForm() {
    return m_nameInSingularForm;
  }

  public long getNanos() {
    return m_nanos;
  }
}
