package ca.syberia.gwt.client.util.rpc.command;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Functional interface making it possible to re-attempt an RPC 
 * method when the corresponding RPC command is re-executed.
 * This allows the RPC command to re-instantiate a Service in
 * case of a previous connection problem. This way, the  
 * <code>RpcCommand</code> class can abstract out Connection errors resilience. 
 * <p>
 * This class allows building <code>RpcCommand</code> with minimal boilerplate code.
 *
 */
public interface RpcServiceInvocation<T> {
    /**
     * Called again each time the command re-executes, so it must start a fresh RPC using the
     * callback given rather than reuse an earlier call.
     */
    void invoke(AsyncCallback<T> callback);
}
