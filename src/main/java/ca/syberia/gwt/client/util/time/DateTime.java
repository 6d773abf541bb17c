/*
 * Holds a calendar date and time as seven range-checked int fields and builds zero-padded text
 * from them. The constructor throws IllegalArgumentException on the first field outside its range.
 * Month is stored zero-based (0 to 11) and shown one-based in numeric output. The public format
 * methods build on each other, so getDateTime joins getDate and getTime with a space.
 */
package ca.syberia.gwt.client.util.time;

/**
 * UTC-time aware Date class. A <code>DateTime</code>
 * instance is immutable.
 * 
 * @see ca.syberia.gwt.client.util.time.DateTimeUtil
 */
public class DateTime {

    /**
     * Shared suffix for the range error messages, giving text such as "Month field expected to be
     * from 0 to 11 but got 12".
     */
    private static final String BUT_GOT = " but got ";
    
    private final int m_year;
    private final int m_month;
    private final int m_day;
    private final int m_hours;
    private final int m_minutes;
    private final int m_seconds;
    private final int m_milliseconds;
    
    public DateTime(int year, int month, int day, int hours, int minutes, int seconds, int milliseconds) {
        // Each field is checked alone against a fixed range; day is not compared with the month,
        // so month 1 with day 31 passes.
        if (year < 1000 || year > 9999)
            throw new IllegalArgumentException("Four digits year field expected" + BUT_GOT + year);
        if (month < 0 || month > 11)
            throw new IllegalArgumentException("Month field expected to be from 0 to 11" + BUT_GOT + month);
        if (day < 0 || day > 31)
            throw new IllegalArgumentException("Day field expected to be from 0 to 31" + BUT_GOT + day);
        if (hours < 0 || hours > 23)
            throw new IllegalArgumentException("Hours field expected to be from 0 to 23" + BUT_GOT + hours);
        if (minutes < 0 || minutes > 59)
            throw new IllegalArgumentException("Minutes field expected to be from 0 to 59" + BUT_GOT + minutes);
        if (seconds < 0 || seconds > 59)
            throw new IllegalArgumentException("Seconds field expected to be from 0 to 59" + BUT_GOT + seconds);
        if (milliseconds < 0 || milliseconds > 999)
            throw new IllegalArgumentException("Milliseconds field expected to be from 0 to 999" + BUT_GOT + milliseconds);
        
        m_year = year;
        m_month = month;
        m_day = day;
        m_hours = hours;
        m_minutes = minutes;
        m_seconds = seconds;
        m_milliseconds = milliseconds;
    }

    /**
     * 
     * @return 4 digits year date is created for, e.g. 1970, 2014, etc.
     */
    public int getYear() {
        return m_year;
    }

    public int getMonth() {
        return m_month;
    }

    public int getDay() {
        return m_day;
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
    
    public String getDateTime() {
        return getDate() + " " + getTime();
    }
    
    /**
     * 
     * @return the date as per the ISO 8601 specs. 
     */
    public String getDate() {
        // Year needs no padding because the constructor allows only 1000 to 9999; year 2014, month
        // 0, day 5 gives "2014-01-05".
        return getYear() + "-" + getMonthString() + "-" + getDayString();
    }

    public String getTime() {
        // Milliseconds are left out; hours 9, minutes 5, seconds 7 give "09:05:07".
        return getHourMinute() + ":" + getSecondsString();
    }
    
    public String getMonthDay() {
        return getMonthString() + "-" + getDayString();
    }
    
    public String getAlphabetMonthDay() {
        // Month 2 with day 7 gives "Mar 07".
        return Month.getThreeLetterMonth(m_month) + " " + getDayString();
    }

    public String getHourMinute() {
        return getHoursString() + ":" + getMinutesString();
    }
    
    private String getMonthString() {
        // The +1 turns the zero-based month into its calendar number, so 11 becomes "12".
        return padZero(m_month + 1);
    }

    private String getDayString() {
        return padZero(m_day);
    }
    
    private String getHoursString() {
        return padZero(m_hours);
    }
    
    private String getMinutesString() {
        return padZero(m_minutes);
    }
    
    private String getSecondsString() {
        return padZero(m_seconds);
    }

    private static String padZero(int toPad) {
        // Adds a single leading zero below 10, giving two digits for the non-negative values the
        // constructor allows: 7 gives "07", 10 gives "10".
        if (toPad >= 10)
            return toPad + "";
        else
            return "0" + toPad;
    }
    
    /**
     * Constants are declared in calendar order, so each ordinal equals the zero-based month stored
     * in m_month.
     */
    private static enum Month { Jan, Feb, Mar, Apr, May, Jun, Jul, Aug, Sep, Oct, Nov, Dec;
        static String getThreeLetterMonth(int month) {
            for(Month value : Month.values()) {
                if (value.ordinal() == month)
                    return value.toString();
            }
            // Reached only for a month outside 0 to 11, which the constructor rules out for
            // m_month.
            return null;
        }
    }
}
