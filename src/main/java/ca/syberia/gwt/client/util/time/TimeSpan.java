/*
 * Represents a duration in nanoseconds and splits it into days, hours, minutes and seconds, plus
 * milliseconds and nanoseconds when full granularity is requested, so that it can be shown as
 * text. The factory methods convert a length in some TimeUnit to nanoseconds, and the constructor
 * fills the component fields once through build(). toString() and asShortString() then read only
 * those fields, so they hold no meaning for a span that is zero or negative. The public
 * no-argument constructor exists for GWT serialization, which sets the fields directly without
 * calling build().
 */
package ca.syberia.gwt.client.util.time;

import ca.syberia.gwt.client.util.NumberFormat;

import com.google.gwt.user.client.rpc.IsSerializable;

public class TimeSpan implements IsSerializable {

  private long m_timeSpanInNanos;
  /**
   * When false, build() leaves the millisecond and nanosecond fields at zero, and toString()
   * leaves them out.
   */
  private boolean m_fullGranularity;

  private int m_days;
  private int m_hours;
  private int m_minutes;
  private int m_seconds;
  private int m_milliseconds;
  private int m_nanoseconds;

  /**
   * Cached result of toString(); it is filled on first use and is valid because no field changes
   * after construction.
   */
  private String m_rendering;


  /**
   * For populating using GWT serialization.
   *
   * @deprecated Use <code>TimeSpan.newInstance</code>.
   */
  @Deprecated
  public TimeSpan() {
    // Do nothing because we want to be built from GWT serialization.
  }

  TimeSpan(long timeSpanNanos, boolean fullGranularity) {
    m_timeSpanInNanos = timeSpanNanos;
    m_fullGranularity = fullGranularity;
    // build() divides the span into components, so a zero or negative span keeps every component
    // field at zero.
    if (m_timeSpanInNanos > 0) {
      build();
    }
  }


  public static TimeSpan newInstance(long length, TimeUnit unit) {
    return newInstance(length, unit, false);
  }

  public static TimeSpan newInstance(long length, TimeUnit unit, boolean fullGranularity) {
    // Converts to nanoseconds by multiplication, e.g. 3 SECONDS gives 3 * 1,000,000,000 =
    // 3,000,000,000 ns.
    return new TimeSpan(length * unit.getNanos(), fullGranularity);
  }


  public boolean isFullGranularity() {
    return m_fullGranularity;
  }

  public int getDays() {
    return m_days;
  }

  public int getHours() {
    return m_hours;
  }

  public int getMinutes() {
    return m_minutes;
  }

  public int getSeconds() {
    return m_seconds;
  }

  public int getMilliseconds() {
    return m_milliseconds;
  }

  public int getNanoseconds() {
    return m_nanoseconds;
  }


  public long getTimeSpanInMillis() {
    // Integer division truncates toward zero, so any remainder below one millisecond is dropped.
    return m_timeSpanInNanos / Time.NS_PER_MS;
  }

  /**
   * Returns the timespan in nanoseconds.
   */
  public long getTimeSpanInNanos() {
    return m_timeSpanInNanos;
  }


  @Override
  public String toString() {
    if (m_rendering == null) {
      // A negative span has no components, so it is rendered as raw nanoseconds, e.g. "-5
      // Nanoseconds".
      if (m_timeSpanInNanos < 0) {
        m_rendering = m_timeSpanInNanos + " " + TimeUnit.NANOSECONDS.getName();
        return m_rendering;
      }

      StringBuffer buffer = new StringBuffer();
      // Once a non-zero unit has been written, every smaller unit is written too, even when it is
      // zero. For example, exactly one hour renders as "1 Hour, 0 Minutes, 0 Seconds", and 90
      // seconds renders as "1 Minute, 30 Seconds".
      boolean previousIsZero = true;

      if (m_days > 0) {
        buffer.append(m_days + " " + getTimeUnitName(m_days, TimeUnit.DAYS) + ", ");
        previousIsZero = false;
      }
      if (m_hours > 0 || previousIsZero == false) {
        buffer.append(m_hours + " " + getTimeUnitName(m_hours, TimeUnit.HOURS) + ", ");
        previousIsZero = false;
      }
      if (m_minutes > 0 || previousIsZero == false) {
        buffer.append(m_minutes + " " + getTimeUnitName(m_minutes, TimeUnit.MINUTES) + ", ");
        previousIsZero = false;
      }
      if (m_seconds > 0 || previousIsZero == false) {
        buffer.append(m_seconds + " " + getTimeUnitName(m_seconds, TimeUnit.SECONDS));
        previousIsZero = false;
      }

      // With full granularity, 1.5 seconds renders as "1 Second, 500 Milliseconds, 0 Nanoseconds".
      if (m_fullGranularity) {
        if (buffer.length() > 0) {
          buffer.append(", ");
        }
        if (m_milliseconds > 0 || previousIsZero == false) {
          buffer.append(m_milliseconds +
                        " " +
                        getTimeUnitName(m_milliseconds, TimeUnit.MILLISECONDS) +
                        ", ");
          previousIsZero = false;
        }
        if (m_nanoseconds > 0 || previousIsZero == false) {
          buffer.append(m_nanoseconds + " " + getTimeUnitName(m_nanoseconds, TimeUnit.NANOSECONDS));
        }
      }

      m_rendering = buffer.toString();
    }

    return m_rendering;
  }


  /**
   * Returns a short string that represents the timespan as a single number in the largest non-zero unit,
   * followed by the unit name. E.g. 3 seconds with one decimal place will be represented as "3.0 Seconds".
   *
   * @param numDecimalPlaces the number of places after the decimal point to include in the number.
   */
  public String asShortString(int numDecimalPlaces) {
    if (m_timeSpanInNanos <= 0) {
      return "0";
    }

    // Chooses the largest non-zero component as the unit. Ninety seconds has minutes = 1, so it
    // gives 90e9 / 60e9 = 1.5 and "1.5 Minutes" with one decimal place.
    if (m_days > 0) {
      return createShortRepresentation(TimeUnit.DAYS, numDecimalPlaces);
    }
    else if (m_hours > 0) {
      return createShortRepresentation(TimeUnit.HOURS, numDecimalPlaces);
    }
    else if (m_minutes > 0) {
      return createShortRepresentation(TimeUnit.MINUTES, numDecimalPlaces);
    }
    else if (m_seconds > 0) {
      return createShortRepresentation(TimeUnit.SECONDS, numDecimalPlaces);
    }
    else if (m_milliseconds > 0) {
      return createShortRepresentation(TimeUnit.MILLISECONDS, numDecimalPlaces);
    }

    return createShortRepresentation(TimeUnit.NANOSECONDS, numDecimalPlaces);
  }

  private String createShortRepresentation(TimeUnit timeUnit, int numDecimalPlaces) {
    double numerator = m_timeSpanInNanos;
    double denominator = timeUnit.getNanos();
    double result = numerator / denominator;
    return NumberFormat.toFixed(result, numDecimalPlaces) +
           " " +
           getTimeUnitName(result == 1 ? 1 : 2, timeUnit);
  }


  /**
   * Returns the singular or plural form, depending on the specified value.
   */
  private String getTimeUnitName(int value, TimeUnit timeUnit) {
    return value == 1 ? timeUnit.getNameInSingularForm() : timeUnit.getName();
  }


  /**
   * ASSERT: m_timeSpanInNanos is positive.
   */
  private void build() {
    // Each step divides the remainder of the previous one. For 90,061,001,000,001 ns this gives 1
    // day, and the remainder 3,661,001,000,001 gives 1 hour. That leaves 61,001,000,001 for 1
    // minute, then 1,001,000,001 for 1 second, then 1 ms and 1 ns.
    m_days = (int) (m_timeSpanInNanos / TimeUnit.DAYS.getNanos());

    long daysRemainder = m_timeSpanInNanos % TimeUnit.DAYS.getNanos();
    m_hours = (int) (daysRemainder / TimeUnit.HOURS.getNanos());

    long hoursRemainder = daysRemainder % TimeUnit.HOURS.getNanos();
    m_minutes = (int) (hoursRemainder / TimeUnit.MINUTES.getNanos());

    long minutesRemainder = hoursRemainder % TimeUnit.MINUTES.getNanos();
    m_seconds = (int) (minutesRemainder / TimeUnit.SECONDS.getNanos());

    if (m_fullGranularity) {
      long secondsRemainder = minutesRemainder % TimeUnit.SECONDS.getNanos();
      m_milliseconds = (int) (secondsRemainder / TimeUnit.MILLISECONDS.getNanos());
      m_nanoseconds = (int) (secondsRemainder % TimeUnit.MILLISECONDS.getNanos());
    }
  }
}
