package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.util.AsyncHandler;

/**
 * Persistent RPC commands. If an RpcCommand is marked    
 * as being persistent, the command will be resumed when/if we regain
 * connection if the connection was previously lost.  
 * <p>
 * <b>Note that this change of control flow has the subtile consequence
 * that the RpcCommand will be executed even if not "call"ed. So it is
 * better to set persistent RpcCommands to be on-request or as busy indicator
 * that may be turned on and off as these commands are re-executed regardless of 
 * how they are initially called.</b> 
 */
 public class PersistentRpcCommand<T> extends AbstractRpcCommand<T> {

    /**
     * Constructor.
     * 
     * @param runInBackground     Whether the command should be run in the background or not.
     * @param resumeAfterConnectionRecovery   Whether the operation should be resumed after connection 
     *                            is restored if it had occured when connection is lost. 
     * @param serverMethodInvocation the RPC service invocation to execute
     */
    public PersistentRpcCommand(boolean runInBackground, boolean resumeAfterConnectionRecovery, RpcServiceInvocation<T> serverMethodInvocation) {
        super(runInBackground, resumeAfterConnectionRecovery, serverMethodInvocation);
    }
    
    /**
     * Sets the AsyncHandler instance for this command. Overriden in order
     * to wrap it in a PersistentAsyncHandler instance, allowing the RPC command to recover
     * from connection loss.
     *  
     * @param asyncHandler the AsyncHandler instance that contains client 
     *                     implementation of onSuccess and onFailure.
     */
    @Override
    public void setAsyncHandler(AsyncHandler<T> asyncHandler) {
        // Every handler given here is wrapped together with this command, so the handler the
        // command reports to is never the one the caller passed in.
        super.setAsyncHandler(new PersistentAsyncHandler<T>(asyncHandler, this));
    }
    
    /**
     * Nothing to do on suspend since the req if persistent, executed no matter
     * the state it was in when connection was lost. 
     *
     */
    @Override
    protected void onSuspend() {
    }
 
    @Override
    protected void onResume() {
        // A canceled command is never re-issued. Otherwise resume calls call() again whatever
        // state the command was in when it was suspended.
        if(!isCanceled()) {
            call();
        }
    }
 
    /**
     * Nothing to release here; the canceled flag alone is enough to keep onResume from calling the
     * command again.
     */
    @Override
    protected void onCancel() {
    }

}
