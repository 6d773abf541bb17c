package ca.syberia.gwt.client.util.time;

/**
 * Time conversion methods.
 */
public class Time {
    
    /**
     * The constants are long so that products like NS_PER_DAY fit. An int holds at most about
     * 2.1e9, less than 3 * NS_PER_SEC.
     */
    public static final long DAYS_PER_WEEK    =           7;
    public static final long HOUR_PER_DAY     =          24;
    public static final long MINUTES_PER_HOUR =          60;
    public static final long SEC_PER_MINUTE   =          60;
    public static final long SEC_PER_HOUR     =        3600;
    public static final long SEC_PER_DAY      =       86400;
    public static final long MS_PER_SEC       =        1000;
    public static final long MS_PER_HOUR      =     3600000;
    public static final long MS_PER_DAY       =    86400000;
    public static final long MS_PER_MINUTE    =       60000;

    public static final long NS_PER_MICRO     =        1000;
    public static final long NS_PER_MS        =     1000000;
    public static final long NS_PER_SEC       =  1000000000; 
    /**
     * The L suffix is required because these values exceed the int range.
     */
    public static final long NS_PER_MINUTE    = 60000000000L;
    public static final long NS_PER_HOUR      = 3600000000000L;
    public static final long NS_PER_DAY       = 86400000000000L;

    /**
     * Millis to nanoseconds conversion
     * 
     * @param timeInMillis time value in milliseconds
     * @return timeInMillis in nanoseconds
     */
    public static long millisToNanos(long timeInMillis) {
        // Overflows long for inputs above about 9.2e12 ms, roughly 292 years; no check is made.
        return timeInMillis * NS_PER_MS;
    }
    
    
    /**
     * Nanoseconds to milliseconds conversion
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in milliseconds
     */
    public static long nanosToMillis(long timeInNanos) {
        // Integer division truncates toward zero: 1,999,999 ns gives 1 ms and -1,999,999 gives -1.
        return timeInNanos / NS_PER_MS;
    }

    
    public static long nanosToSeconds(long timeInNanos) {
        return timeInNanos / NS_PER_SEC;
    }
    

    public static long secondsToNanos(long timeInSeconds) {
        return timeInSeconds * NS_PER_SEC;
    }

    public static long secondsToWholeDays(long timeInSeconds) {
        // Whole days with the remainder dropped: 172,799 s gives 1.
        return timeInSeconds / SEC_PER_DAY;
    }
    
    public static long secondsToWholeHours(long timeInSeconds) {
        return timeInSeconds / SEC_PER_HOUR;
    }

    public static long secondsToWholeMinutes(long timeInSeconds) {
        return timeInSeconds / SEC_PER_MINUTE;
    }
    
    public static long nanosToMinutes(long timeInNanos) {
        return timeInNanos / NS_PER_MINUTE;
    }
        

    public static long minutesToNanos(long timeInMinutes) {
        // Overflows long above about 153,722,867 minutes.
        return timeInMinutes * NS_PER_MINUTE;
    }
    
    
    public static long millisToSeconds(long timeInMillis) {
        return timeInMillis / MS_PER_SEC;
    }
    

    public static long secondsToMillis(long timeInSeconds) {
        return timeInSeconds * MS_PER_SEC;
    }
    

    /**
     * The double overloads keep fractions: 1.5e9 ns gives 1.5 s. An int or long argument selects
     * the long overload and truncates, so pass a double to keep the fraction.
     */
    public static double nanosToSeconds(double timeInNanos) {
        return timeInNanos / NS_PER_SEC;
    }
    

    public static double secondsToNanos(double timeInSeconds) {
        return timeInSeconds * NS_PER_SEC;
    }
    

    public static double nanosToMinutes(double timeInNanos) {
        return timeInNanos / NS_PER_MINUTE;
    }
    
    
    /**
     * micro seconds to nanoseconds conversion
     * 
     * @param timeInMicros time value in micro seconds
     * @return time value in nanoseconds
     */
    public static double microsToNanos(double timeInMicros) {
        return timeInMicros * NS_PER_MICRO;
    }

    
    /**
     * millisecond to seconds conversion
     * 
     * @param timeInMillis time value in millis seconds
     * @return time value in seconds
     */
    public static double millisToSeconds(double timeInMillis) {
        return timeInMillis / MS_PER_SEC;
    }
    
    
    /**
     * Seconds to milliseconds conversion
     * 
     * @param timeInSeconds time value in seconds
     * @return time value in milliseconds
     */
    public static double secondsToMillis(double timeInSeconds) {
        return timeInSeconds * MS_PER_SEC;
    }

    
    /**
     * Millis to nanoseconds conversion
     * 
     * @param timeInMillis time value in milliseconds
     * @return time value in nanoseconds
     */
    public static double millisToNanos(double timeInMillis) {
        return timeInMillis * NS_PER_MS;
    }

    
    /**
     * minutes to nanoseconds conversion
     * 
     * @param timeInMinutes time value in minutes
     * @return time value in nanoseconds
     */
    public static double minutesToNanos(double timeInMinutes) {
        return timeInMinutes * NS_PER_MINUTE;
    }
    

    /**
     * hours to nanoseconds conversion
     * 
     * @param timeInHours time value in hours
     * @return time value in nanoseconds
     */
    public static double hoursToNanos(double timeInHours) {
        return timeInHours * NS_PER_HOUR;
    }

    
    /**
     * hours to milliseconds
     * 
     * @param timeInHours time value in hours
     * @return time value in milliseconds
     */
    public static double hoursToMillis(double timeInHours) {
        return timeInHours * MS_PER_HOUR;
    }
    
    
    /**
     * days to nanoseconds conversion
     * 
     * @param timeInDays the time value in days
     * @return time value in nanoseconds
     */
    public static double daysToNanos(double timeInDays) {
        // A double is exact for integers only up to 2^53, about 9.0e15 ns, so results beyond about
        // 104 days may not be exact nanosecond counts.
        return timeInDays * NS_PER_DAY;
    }

    
    /**
     * nanoseconds  to microseconds conversion
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in microseconds
     */
    public static double nanosToMicros(double timeInNanos) {
        return timeInNanos / NS_PER_MICRO;
    }

    
    /**
     * nanoseconds to millis seconds conversion
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in milliseconds seconds
     */
    public static double nanosToMillis(double timeInNanos) {
        return timeInNanos / NS_PER_MS;
    }
    

    /**
     * nanoseconds to hours conversion
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in hours
     */
    public static double nanosToHours(double timeInNanos) {
        return timeInNanos / NS_PER_HOUR;
    }

    
    /**
     * nanoseconds to days
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in days
     */
    public static double nanosToDays(double timeInNanos) {
        return timeInNanos / NS_PER_DAY;
    }

    
    /**
     * Not instantiable; the class holds only constants and static conversions.
     */
    private Time() {
    }

}
