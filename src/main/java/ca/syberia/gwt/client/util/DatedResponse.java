package ca.syberia.gwt.client.util;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

/**
 * To be used when on the client you want to ensure you use the latest response to a server call. Servlet containers do not guaranty that
 * Java Servlet calls will be executed in the order they are received at the host. To ensure synchronization between a server call and a job
 * executed in this call and the processing of the result #getValue, for instance, in a situation where the same RPC call is invoked with
 * several different parameters, you may care only for the result of the latest call, where latest is in according to the time of execution
 * (in ms) of the call at the servlet container. This is for the assumption that newer call were originally invoked later in time (with
 * smaller delay interval between each call). If this proper timed correspondence is important on the client, you should flag all but the
 * latest response as inactive, as opposed to using the latest call as the subsequents calls may take shorter to execute.
 * <p>
 * TODO the recommended solution is not yet implemented! It also does not compensate for clock drift between machines.
 * </p>
 */
public class DatedResponse<E> implements IsSerializable
{
    private Date m_date;
    private E m_value;

    /**
     * Public no-argument constructor for GWT RPC. Date and value stay null.
     */
    @SuppressWarnings("unused")
    public DatedResponse()
    {
    }

    public DatedResponse(E value)
    {
        // Stamped with the clock of whichever side builds this instance, at the moment it is
        // built.
        this(new Date(), value);
    }

    /**
     * An explicit date lets the caller stamp a chosen moment instead of construction time, e.g.
     * when the work began.
     */
    public DatedResponse(Date date, E value)
    {
        m_date = date;
        m_value = value;
    }

    /**
     * Compare these dates between responses to keep the latest one.
     */
    public Date getDate()
    {
        return m_date;
    }

    public E getValue()
    {
        return m_value;
    }

}
