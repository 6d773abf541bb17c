package ca.syberia.gwt.client.util.time;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

/**
 * Built either from start and end, with the span computed on first request, or from one date plus
 * a span, with the other date derived.
 */
public class TimeInterval implements IsSerializable {
    
    private Date m_start;
    private Date m_end;
    private TimeSpan m_timeSpan;
  
    
    /**
     * Convenience method creating a TimeInterval from 2 Date instances.
     * 
     * @param start   a non-null start Date
     * @param end     a non-null end Date
     * @return a <code>TimeInterval</code> instance based on <code>start</code>
     * and <code>end</code>
     */
    public static TimeInterval createFromDates(Date start, Date end) {
        return new TimeInterval(start, end, null);
    }
    

    /**
     * Convenience method creating a TimeInterval from a Date and TimeSpan instance.
     *
     * @param start    a non-null start Date
     * @param duration the duration of this <code>TimeInterval</code>
     * @return a <code>TimeInterval</code> instance based on <code>start</code>
     * and <code>duration</code>
     */
    public static TimeInterval createFromStartDate(Date start, TimeSpan duration) {
        // Start at 1000 ms with a 500 ms span gives an end at 1500 ms.
        return new TimeInterval(start, new Date(start.getTime() + duration.getTimeSpanInMillis()), duration);
    }

    
    public static TimeInterval createFromEndDate(Date end, TimeSpan duration) {
        // End at 1500 ms with a 500 ms span gives a start at 1000 ms.
        return new TimeInterval(new Date(end.getTime() - duration.getTimeSpanInMillis()), end, duration);
    }


    /**
     * @deprecated marked for making serialization work, not to be used by clients
     */
    @Deprecated
    public TimeInterval() {
        
    }
    
    /**
     * Constructor. Without a given time span, it is computed lazily from the start and end dates.
     */
    private TimeInterval(Date start, Date end, TimeSpan timeSpan) {
        // The Date objects are stored without copying; mutating them later changes this interval.
        m_start = start;
        m_end = end;
        m_timeSpan = timeSpan;
    }
    
    
    public Date getStart() {
        return m_start;
    }
    
    
    public Date getEnd() {
        return m_end;
    }
    
    public TimeSpan getTimeSpan() {
        // The computed span is cached, so the first call fixes it even if the dates are mutated
        // afterward.
        if (m_timeSpan == null)
            computeTimeSpan();
        return m_timeSpan;
    }

    
    private void computeTimeSpan() {
        // Gives a negative span when end precedes start; no order is enforced.
        m_timeSpan = TimeSpan.newInstance(m_end.getTime() - m_start.getTime(), TimeUnit.MILLISECONDS);
    }
}
