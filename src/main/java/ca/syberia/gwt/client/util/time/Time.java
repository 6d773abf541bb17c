package ca.syberia.gwt.client.util.time;

/**
 * Time conversion methods.
 */
public class Time {
    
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
        return timeInMillis * 1000000;
    }
    
    
    /**
     * Nanoseconds to milliseconds conversion
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in milliseconds
     */
    public static long nanosToMillis(long timeInNanos) {
        return timeInNanos / 1000000;
    }

    
    public static long nanosToSeconds(long timeInNanos) {
        return timeInNanos / 1000000000;
    }
    

    public static long secondsToNanos(long timeInSeconds) {
        return timeInSeconds * 1000000000;
    }

    public static long secondsToWholeDays(long timeInSeconds) {
        return timeInSeconds / 86400;
    }
    
    public static long secondsToWholeHours(long timeInSeconds) {
        return timeInSeconds / 3600;
    }

    public static long secondsToWholeMinutes(long timeInSeconds) {
        return timeInSeconds / 60;
    }
    
    public static long nanosToMinutes(long timeInNanos) {
        return timeInNanos / 60000000000L;
    }
        

    public static long minutesToNanos(long timeInMinutes) {
        return timeInMinutes * 60000000000L;
    }
    
    
    public static long millisToSeconds(long timeInMillis) {
        return timeInMillis / 1000;
    }
    

    public static long secondsToMillis(long timeInSeconds) {
        return timeInSeconds * 1000;
    }
    

    public static double nanosToSeconds(double timeInNanos) {
        return timeInNanos / 1000000000.0;
    }
    

    public static double secondsToNanos(double timeInSeconds) {
        return timeInSeconds * 1000000000.0;
    }
    

    public static double nanosToMinutes(double timeInNanos) {
        return timeInNanos / 60000000000.0;
    }
    
    
    /**
     * micro seconds to nanoseconds conversion
     * 
     * @param timeInMicros time value in micro seconds
     * @return time value in nanoseconds
     */
    public static double microsToNanos(double timeInMicros) {
        return timeInMicros * 1000.0;
    }

    
    /**
     * millisecond to seconds conversion
     * 
     * @param timeInMillis time value in millis seconds
     * @return time value in seconds
     */
    public static double millisToSeconds(double timeInMillis) {
        return timeInMillis / 1000.0;
    }
    
    
    /**
     * Seconds to milliseconds conversion
     * 
     * @param timeInSeconds time value in seconds
     * @return time value in milliseconds
     */
    public static double secondsToMillis(double timeInSeconds) {
        return timeInSeconds * 1000.0;
    }

    
    /**
     * Millis to nanoseconds conversion
     * 
     * @param timeInMillis time value in milliseconds
     * @return time value in nanoseconds
     */
    public static double millisToNanos(double timeInMillis) {
        return timeInMillis * 1000000.0;
    }

    
    /**
     * minutes to nanoseconds conversion
     * 
     * @param timeInMinutes time value in minutes
     * @return time value in nanoseconds
     */
    public static double minutesToNanos(double timeInMinutes) {
        return timeInMinutes * 60000000000.0;
    }
    

    /**
     * hours to nanoseconds conversion
     * 
     * @param timeInHours time value in hours
     * @return time value in nanoseconds
     */
    public static double hoursToNanos(double timeInHours) {
        return timeInHours * 3600000000000.0;
    }

    
    /**
     * hours to milliseconds
     * 
     * @param timeInHours time value in hours
     * @return time value in milliseconds
     */
    public static double hoursToMillis(double timeInHours) {
        return timeInHours * 3600000.0;
    }
    
    
    /**
     * days to nanoseconds conversion
     * 
     * @param timeInDays the time value in days
     * @return time value in nanoseconds
     */
    public static double daysToNanos(double timeInDays) {
        return timeInDays * 86400000000000.0;
    }

    
    /**
     * nanoseconds  to microseconds conversion
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in microseconds
     */
    public static double nanosToMicros(double timeInNanos) {
        return timeInNanos / 1000.0;
    }

    
    /**
     * nanoseconds to millis seconds conversion
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in milliseconds seconds
     */
    public static double nanosToMillis(double timeInNanos) {
        return timeInNanos / 1000000.0;
    }
    

    /**
     * nanoseconds to hours conversion
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in hours
     */
    public static double nanosToHours(double timeInNanos) {
        return timeInNanos / 3600000000000.0;
    }

    
    /**
     * nanoseconds to days
     * 
     * @param timeInNanos time value in nanoseconds
     * @return time value in days
     */
    public static double nanosToDays(double timeInNanos) {
        return timeInNanos / 86400000000000.0;
    }

    
    private Time() {
    }

}
