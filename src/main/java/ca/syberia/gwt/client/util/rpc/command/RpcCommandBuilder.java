package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.ui.SupervisedComposite;
import ca.syberia.gwt.client.util.AsyncHandler;

/**
 * Fluent API allowing to easily create <code>RpcCommand</code> instances. 
 *  
 */
public class RpcCommandBuilder<T> { 

    /**
     * These defaults build a foreground, on-request command with no delay that resumes after
     * connection recovery. A period of 0 means not periodic, because only a period above zero
     * selects the periodic type.
     */
    public static final boolean DEFAULT_RUN_IN_BACKGROUND                 = false;
    public static final boolean DEFAULT_RESUME_AFTER_CONNECTION_RECOVERY  = true;
    public static final boolean DEFAULT_CONTINOUS_RPC                     = false;
    public static final boolean DEFAULT_PERSISTENT                        = false;
    public static final int     DEFAULT_PERIOD_MILLIS                     = 0;
    public static final int     DEFAULT_DELAY_MILLIS                      = 0;
    
    /**
     * Null means no handler. createRpcCommand then leaves the command's handler unset and rejects
     * a continuous RPC request.
     */
    private AsyncHandler<T>       m_handler                     = null;
    private boolean               m_runInBackground             = DEFAULT_RUN_IN_BACKGROUND;
    private boolean               m_resumeAfterConnectionRecovery = DEFAULT_RESUME_AFTER_CONNECTION_RECOVERY;
    private boolean               m_continousRpc                = DEFAULT_CONTINOUS_RPC; 
    private boolean               m_persistent                  = DEFAULT_PERSISTENT;
    private int                   m_periodMillis                = DEFAULT_PERIOD_MILLIS;
    private int                   m_delayMillis                 = DEFAULT_DELAY_MILLIS;
    private SupervisedComposite   m_view;
    
    /**
     * Set the AsyncHandler instance to build the RPC command with.<code>AsyncHandler</code>
     * decouples client code from the actual dispatching of RPC methods. See  {@link AsyncHandler}
     * for more information. 
     * 
     * @param asyncHandler
     * @return this builder
     */
    public RpcCommandBuilder<T> setAsyncHandler(AsyncHandler<T> asyncHandler) {
        m_handler = asyncHandler;
        return this;
    }

    
    /**
     * Sets whether the {@link RpcCommand} should be executed as a background operation. By
     * default, it is not.
     *  
     * @param runInBackground   a boolean flag indicating if the built <code>RpcCommand</code> should run as a 
     *                      background command
     * @return this builder
     */
    public RpcCommandBuilder<T> setRunInBackground(boolean runInBackground) {
        // Applies to all three command types built here.
        m_runInBackground = runInBackground;
        return this;
    }
    
    
    /**
     * Sets whether the (persistent) operation would be resumed upon recovering
     * connection when it was not able to be run due to having lost connection. 
     * 
     * @param resumeAfterConnectionRecovery
     * @return this builder modified with this resume behavior. 
     */
    public RpcCommandBuilder<T> setResumeAfterConnectionRecovery(boolean resumeAfterConnectionRecovery) {
        // Passed only to persistent and periodic commands; on-request commands never receive it.
        m_resumeAfterConnectionRecovery = resumeAfterConnectionRecovery;
        return this;
    }
    

    /**
     * Set the build <code>RpcCommand</code> to be periodic. Periodic <code>RpcCommand</code> 
     * run automatically according with a period specified by the periodMillis parameters. 
     * <p> 
     * Should the call fail the <code>RpcCommand</code> may continue attempt at executing periodically 
     * until canceled (See {@link RpcCommand#cancel()}. A <code>RpcCommand</code> created as periodic
     * is not persistent.  
     * 
     * @param periodMillis the period (in milliseconds) at which the command is attempted
     * @return this builder modified with this period set.
     */
    public RpcCommandBuilder<T> setPeriod(int periodMillis) {
        // Only a value above zero makes the command periodic; zero or a negative value falls back
        // to on-request. The period is ignored when persistent is set.
        m_periodMillis = periodMillis;
        return this;
    }
    
    
    /**
     * Set the build <code>RpcCommand</code> to be on-request. <code>RpcCommand</code> created
     * from on request <code>RpcCommandBuilder</code> only execute when {@link RpcCommand#call()}
     * is called. On-request <code>RpcCommand</code> are never automatically re-attempted.
     * On-request is default.  
     * 
     * @param delayMillis  the delay (in milliseconds) before the request can be called again
     * @return this builder modified with this delay set.
     */
    public RpcCommandBuilder<T> setDelay(int delayMillis) {
        // Used only by on-request commands; persistent and periodic commands ignore it.
        m_delayMillis  = delayMillis;
        return this;
    }
    

    /**
     * Sets whether the AsyncHandler of the built RpcCommand should be wrapped
     * in a {@link ContinousRpcAsyncHandler}. Requires an AsyncHandler to be set.
     * 
     * @param useContinousRpcHandler whether the RpcCommand needs a continous RPC handler
     * @return this builder
     */
    public RpcCommandBuilder<T> setContinousRpc(boolean useContinousRpcHandler) {
        m_continousRpc = useContinousRpcHandler;
        return this;
    }
    

    /**
     * If a <code>RpcCommand</code> is marked as being persistent, the command will be resumed when/if we regain
     * connection if the connection was previously lost.  
     * <p>
     * Whether the operation would be resumed, persistent operation only occurs
     * when connection was lost while it was running. 
     * <p>
     * Any operation that is set as being persistent, regardless of its
     * active or inactive state, should be able to discard its result in the case the 
     * ui component to which successful RPC command result should update is no longer being
     * managed by the view.
     * <p>
     * Contrary to other topology of RPC command, this <code>RpcCommand</code>  builder
     * does not provide any specific way to manage onFailure. See {@link PersistentRpcCommand} 
     * and {@link PersistentAsyncHandler} for details.
     * <p>
     * <b>Note that the consequence of the flow of control is that the   
     * persistent RpcCommands may be executed even if not via "call" 
     * since they are re-allowed after connection recovery.</b>
     * Avoid setting the persistent RpcCommand as directly managed by the active/inactive state,   
     * only as on-request or any operation which refresh path is different. 
     *
     * 
     * @param persistent  whether this command must attempt recovery when connection is lost
     * @return           this builder modified with this persistent flag set.
     * 
     */
    public RpcCommandBuilder<T> setPersistent(boolean persistent) {
        // Persistent takes precedence over period and delay in createRpcCommand.
        m_persistent = persistent;
        return this;
    }

    /**
     * Sets the <code>SupervisedComposite</code> instance that is managing the 
     * <code>RpcCommand</code>.
     * 
     * @param view
     * @return this builder
     */
    public RpcCommandBuilder<T> setManagedByViewState(SupervisedComposite view) {
        m_view = view;
        return this;
    }

    /**
     * Resets the RpcCommandBuilder to default values. 
     * 
     */
    public void reset() {
        // The builder can be reused. Every field is restored, including clearing the handler and
        // the view, so the next build inherits neither.
        m_handler                       = null;
        m_runInBackground               = DEFAULT_RUN_IN_BACKGROUND;
        m_resumeAfterConnectionRecovery = DEFAULT_RESUME_AFTER_CONNECTION_RECOVERY;
        m_continousRpc                  = DEFAULT_CONTINOUS_RPC; 
        m_persistent                    = DEFAULT_PERSISTENT;
        m_periodMillis                  = DEFAULT_PERIOD_MILLIS;
        m_delayMillis                   = DEFAULT_DELAY_MILLIS;
        m_view                          = null;
    }
    
    
    /**
     * Builds the <code>RpcCommand</code> based on the configuration held in 
     * <code>this</code> instance. If a view was set, the <code>RpcCommand</code> is
     * managed by that view.
     * 
     * @return  the built <code>RpcCommand</code>.
     */
    public RpcCommand<T> createRpcCommand(RpcServiceInvocation<T> serverMethodInvocation) {
        // The type is chosen in this order: persistent first, then periodic when the period is
        // above 0, else on-request. For example, persistent true with a period of 5000 yields a
        // PersistentRpcCommand and the period is dropped.
        RpcCommand<T> command = null;
        if (m_persistent) {
            command = createPersistentRpcCommand(serverMethodInvocation);
        } else if (m_periodMillis > 0){
            command = createPeriodicRpcCommand(serverMethodInvocation);
        } else {
            command = createOnRequestRpcCommand(serverMethodInvocation);
        }
        
        if (m_handler != null) {
            AsyncHandler<T> handler = m_handler;
            if (m_continousRpc){
                // The continuous handler is bound to the inner command built above, not to the
                // ManagedByViewRpcCommand that may be returned below.
                handler = createContinousAsyncHandler(command, handler);
            } 
            // For a persistent command this handler is wrapped again in a PersistentAsyncHandler,
            // which sits outside the continuous wrapper when there is one.
            command.setAsyncHandler(handler);
        } else if (m_continousRpc) {
            // This check runs after the command is constructed; the throw discards it, so the
            // caller never receives a half-configured command.
            throw new IllegalArgumentException("You need to provide an AsyncHandler to build a ContinousRPC command.");
        }
        // The view wrapper is applied last so it covers the fully configured command. It receives
        // the invocation directly as well.
        if (m_view != null)
            return new ManagedByViewRpcCommand<T>(m_view, command, serverMethodInvocation);
        else
            return command;
    }


    private RpcCommand<T> createPersistentRpcCommand(RpcServiceInvocation<T> serverMethodInvocation) {
        return new PersistentRpcCommand<T>(m_runInBackground, m_resumeAfterConnectionRecovery, serverMethodInvocation);
    }

    
    private AsyncHandler<T> createContinousAsyncHandler(RpcCommand<T> command, AsyncHandler<T> handler) {
        return new ContinousRpcAsyncHandler<T>(command, handler);
    }

    private RpcCommand<T> createOnRequestRpcCommand(RpcServiceInvocation<T> serverMethodInvocation) {
        OnRequestRpcCommand<T> command = new OnRequestRpcCommand<T>(m_delayMillis, serverMethodInvocation);
        // On-request commands take the background flag through a setter rather than the
        // constructor, and get no resume flag.
        command.setRunInbackground(m_runInBackground);
        return command;
    }

    private RpcCommand<T> createPeriodicRpcCommand(RpcServiceInvocation<T> serverMethodInvocation) {
        return new PeriodicRpcCommand<T>(m_periodMillis, m_runInBackground, m_resumeAfterConnectionRecovery, serverMethodInvocation);
    }

}
