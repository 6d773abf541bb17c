package ca.syberia.gwt.client.util;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Class used to correlate a context with a response. The context class onus it upon the user to use a unique context of a given type
 * (class) in an outstanding call.
 */
public class ContextAwareResponse<T extends ContextItem, E> implements IsSerializable
{
    private T m_contextItem;
    private E m_value;

    /**
     * Needed by GWT RPC. Both fields stay null until the response is deserialized.
     */
    @SuppressWarnings("unused")
    private ContextAwareResponse()
    {
        // GWT standard constructor
    }

    /**
     * Carries the caller's context back with the value so the client can match the response to its
     * call.
     */
    public ContextAwareResponse(T context, E value)
    {
        m_contextItem = context;
        m_value = value;
    }

    /**
     * @return context item provided with client's call.
     */
    public T getContextItem()
    {
        return m_contextItem;
    }

    /**
     * @return response
     */
    public E getValue()
    {
        return m_value;
    }

}
