package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.util.AsyncCommand;
import ca.syberia.gwt.client.util.AsyncHandler;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Lifecycle contract for RPC commands. call() only marks the command active and the processor runs
 * it; suspend, resume and cancel move it between states, and the is* queries report those states.
 */
public interface RpcCommand<T> extends AsyncCommand<T> {

    /**
     * Sets the <code>RpcCommand</code> to active state
     * excecute the remote method call.  
     * <p>
     * Note: It is important to note that a call to <code>call()</code> will <b>not</b> result 
     * in the execution of the RPC command but only <i>set</i> the state of the command to active.
     * Actual execution will happen should this command be set as the current (running) command, a
     * situation handled by the  {@link RpcCommandProcessors} class through
     * the {@link RpcCommandProcessors#setCommand(RpcCommand)} method.  
     * <p>
     * Note: client implementations need to handle onFailure error
     * details in the onFailure method of the supplied AsyncHandler instance. 
     *  
     * @return true if the command could be executed. False otherwise.
     */
    boolean call();
    
    /**
     * suspends the command. 
     */
    void suspend();

    /**
     * Resumes a suspended operation
     */
    void resume();
    
    
    /**
     * PersistentRpcCommand checks isCanceled() before resuming, so a canceled persistent command
     * is not re-issued after connection recovery.
     */
    void cancel();
    
    
    boolean isStarted();

    /**
     * Basic error handling is built-in into the <code>RpcCommand</code> class.
     * If the operation is started (has been set in the {@link RpcCommandProcessors}), 
     * <code>onStart</code> is called on every invocation. As soon as an asynchronous RPC call 
     * is being processed, onBeforeRequest is called. It will be left open until either onSucess is
     * called or onFailure caught. At this point, the <code>onAfterRequest</code> is called. 
     *   
     * @return whether a request is currently outstanding
     */
    boolean isRequestOutstanding();

    
    boolean isSuspended();

    
    boolean isCanceled();

    boolean isRunInBackground();
    
    
    /**
     * Implementations may wrap the handler, as PersistentRpcCommand does, so the handler passed
     * here need not be the object that is later invoked.
     */
    void setAsyncHandler(final AsyncHandler<T> asyncHandler);
    
    
    /**
     * The RPC service invocation is separated out from the Rpc command
     * in order to allow re-attempting the rpc call only on demand.  
     * 
     * @param serverMethodInvocation contains the actual Rpc Service endpoint invocation
     */
    void setRpcServiceInvocation(RpcServiceInvocation<T> serverMethodInvocation);
    
    
    AsyncCallback<T> getCallback();

}
