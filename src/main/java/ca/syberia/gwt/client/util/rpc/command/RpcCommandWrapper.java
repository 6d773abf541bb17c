/*
 * Forwards every RpcCommand and AsyncCommand operation unchanged to one delegate command fixed at
 * construction, so a subclass can override selected methods while all the others still reach the
 * delegate. The wrapper keeps no state of its own; every status query reports the delegate's
 * state.
 */
package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.util.AsyncHandler;

import com.google.gwt.user.client.rpc.AsyncCallback;

public class RpcCommandWrapper<T> implements RpcCommand<T> {

    /**
     * Not checked for null, so a null delegate fails with a NullPointerException on the first
     * forwarded call rather than at construction.
     */
    private final RpcCommand<T> m_delegate;
    
    public RpcCommandWrapper(RpcCommand<T> delegate) {
        m_delegate = delegate;
    }

    @Override
    public boolean call() {
        return m_delegate.call();
    }

    @Override
    public void cancel() {
        m_delegate.cancel();
        
    }

    @Override
    public boolean isCanceled() {
        return m_delegate.isCanceled();
    }

    @Override
    public boolean isRequestOutstanding() {
        return m_delegate.isRequestOutstanding();
    }

    @Override
    public boolean isRunInBackground() {
        return m_delegate.isRunInBackground();
    }

    @Override
    public boolean isStarted() {
        return m_delegate.isStarted();
    }

    @Override
    public boolean isSuspended() {
        return m_delegate.isSuspended();
    }

    @Override
    public void resume() {
        m_delegate.resume();    
    }

    /**
     * The handler goes to the delegate unchanged, so any wrapping done by the delegate's own
     * setAsyncHandler, as PersistentRpcCommand does, still applies.
     */
    @Override
    public void setAsyncHandler(
            AsyncHandler<T> asyncHandler) {
        m_delegate.setAsyncHandler(asyncHandler);
    }

    @Override
    public void suspend() {
        m_delegate.suspend();        
    }

    /**
     * Comes from AsyncCommand rather than RpcCommand; the callback is passed through as given.
     */
    @Override
    public void execute(AsyncCallback<T> callback) {
        m_delegate.execute(callback);

    }

    @Override
    public void setRpcServiceInvocation(
            RpcServiceInvocation<T> methodInvocation) {
        m_delegate.setRpcServiceInvocation(methodInvocation);

    }

    @Override
    public AsyncCallback<T> getCallback() {
        return m_delegate.getCallback();
    }

}
