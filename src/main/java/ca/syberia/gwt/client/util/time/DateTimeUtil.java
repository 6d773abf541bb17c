package ca.syberia.gwt.client.util.time;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayInteger;

import java.util.Date;

/**
 * 
 * This class uses a mix of JavaScript native operations and pure Java functionality.
 */
public class DateTimeUtil {

    private DateTimeUtil() {
    }
    
    /**
     * Splits a UTC time stamp into its UTC date and time fields.
     */
    public static DateTime getDateTime(double utcTimeStamp) {
        JavaScriptObject jsObject = getTimeFieldsAsJsArray(utcTimeStamp);
        JsArrayInteger jsArray = jsObject.cast();
        // The JS result always has seven entries, matching the loop bound.
        int[] result = new int[jsArray.length()];
        for (int i = 0; i < 7; i++) {
            result[i] = jsArray.get(i);
        }
         
        // Field order must match the push order in getTimeFieldsAsJsArray. The constructor throws
        // if the UTC year falls outside 1000 to 9999.
        return new DateTime(result[0], result[1], result[2], result[3], result[4], result[5], result[6]);
    }

    /**
     * Retrieve the UTC time fields corresponding to the given time stamp.
     */
    private static native JavaScriptObject getTimeFieldsAsJsArray(double utcTime) /*-{ 
        var date = new Date(utcTime);
        var timeFields = []; 
        timeFields.push(date.getUTCFullYear());
        timeFields.push(date.getUTCMonth());
        timeFields.push(date.getUTCDate());
        timeFields.push(date.getUTCHours());
        timeFields.push(date.getUTCMinutes());
        timeFields.push(date.getUTCSeconds());
        timeFields.push(date.getUTCMilliseconds()); 
        return timeFields;
    }-*/;

    /**
     * Inverse of getDateTime. Date.UTC takes the same zero-based month, so a DateTime converts
     * back to the same millisecond timestamp.
     */
    public static native double getUtcTime(DateTime dateTime) /*-{
        return Date.UTC(dateTime.@ca.syberia.gwt.client.util.time.DateTime::getYear()(), 
                        dateTime.@ca.syberia.gwt.client.util.time.DateTime::getMonth()(),
                        dateTime.@ca.syberia.gwt.client.util.time.DateTime::getDay()(),
                        dateTime.@ca.syberia.gwt.client.util.time.DateTime::getHours()(), 
                        dateTime.@ca.syberia.gwt.client.util.time.DateTime::getMinutes()(), 
                        dateTime.@ca.syberia.gwt.client.util.time.DateTime::getSeconds()(),
                        dateTime.@ca.syberia.gwt.client.util.time.DateTime::getMilliseconds()()); 
    }-*/;

    /**
     * @return the UTC date time fields of the <code>Date</code> ignoring local system changes. 
     */
    public static DateTime getTimeFields(Date utcDate) {
        // Date.getTime is epoch milliseconds regardless of zone, so the fields are UTC whatever
        // the local time zone is.
        return getDateTime(utcDate.getTime());
    }

    /**
     * Converts from UTC to local time, shifting by the local time offset to UTC. 
     * 
     * @param utcTimeStamp the time to shift to this timezone
     * @return the time stamp shifted to local time zone
     */
    private static native double shiftToLocalTime(double utcTimeStamp) /*-{
        var currentTimezoneOffset =  new Date(utcTimeStamp).getTimezoneOffset();
        var offset = utcTimeStamp - (currentTimezoneOffset * 60 * 1000);
        return offset;
    }-*/;

    /**
     * Basic convenience method that wraps a time value into a Date instance. 
     *  
     * @param date the time to shift to this timezone
     * @return the time stamp shifted to local time zone
     */
    public static Date shiftToLocalTime(Date date) {
        // The offset is read at the given instant, so daylight saving at that date applies. With
        // an offset of 300 minutes (UTC-5), the result is 18,000,000 ms earlier, and its UTC
        // fields read the local wall-clock time.
        return new Date((long)shiftToLocalTime(date.getTime()));
    }

}
