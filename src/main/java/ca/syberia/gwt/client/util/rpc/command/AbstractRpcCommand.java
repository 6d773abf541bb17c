package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.util.AbstractAsyncHandler;
import ca.syberia.gwt.client.util.AsyncHandler;
import ca.syberia.gwt.client.util.RpcInvocationExceptionHandler;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Abstract basic implementation of the {@link RpcCommand}
 * 
 * @param <T>
 *            return value type
 */
public abstract class AbstractRpcCommand<T> implements RpcCommand<T> {

	/**
	 * Default callback, so call() works before setAsyncHandler is used; replies and failures are
	 * then dropped.
	 */
	private final AsyncCallback<T> m_nullCallback = new AsyncCallback<T>() {

		public void onFailure(Throwable throwable) {
			// do nothing
		}

		public void onSuccess(T result) {
			// do nothing
		}
	};

	AsyncCallback<T> m_callback = m_nullCallback;
	private RpcServiceInvocation<T> m_invocation;
	private final boolean m_resumeAfterConnectionRecovery;
	private boolean m_runInBackground;
	/**
	 * Set by call() and cleared when a reply reaches the wrapped handler, or by suspend or cancel.
	 */
	boolean m_requestOutstanding;
	private boolean m_started;
	private boolean m_canceled;
	private boolean m_suspended;

	/**
	 * Default constructor.. Sub-class should pass parameters
	 * 
	 * @param runInBackground
	 * @param resumeAfterConnectionRecovery
	 * @param invocation
	 */
	protected
	AbstractRpcCommand(boolean runInBackground, boolean resumeAfterConnectionRecovery,
			RpcServiceInvocation<T> invocation) {
		m_invocation = invocation;
		m_runInBackground = runInBackground;
		m_resumeAfterConnectionRecovery = resumeAfterConnectionRecovery;
		if (resumeAfterConnectionRecovery) {
			// Once registered here, the command stays with the exception handler until cancel()
			// removes it.
			RpcInvocationExceptionHandler.getInstance().addRpcCommand(this);
		}
	}

	public boolean isRequestOutstanding() {
		return m_requestOutstanding;
	}

	public boolean isRunInBackground() {
		return m_runInBackground;
	}

	public boolean isStarted() {
		return m_started;
	}

	public boolean isCanceled() {
		return m_canceled;
	}

	public boolean isSuspended() {
		return m_suspended;
	}

	public void setRunInbackground(boolean runInBackground) {
		m_runInBackground = runInBackground;
	}

	/**
	 * @return true if rpc call has been scheduled, false otherwise (in case of
	 *         an outstanding pending request)
	 */
	public boolean call() {
        assert m_callback != null; // ensure that async handler is set
		// A pending, suspended or canceled command returns false without invoking. A command can
		// be called again after its reply arrives.
		if (isRequestOutstanding() || isSuspended() || isCanceled()) {
		    // if request is outstanding than it has already started
		    // if request is suspended, them it has been started
		    // if request has been cancelled, then it must have been started 
			assert m_started;
			return false;
		}
		// Both flags are set before execute, so a reply delivered synchronously can clear
		// m_requestOutstanding instead of having it overwritten afterwards.
		m_started = true;
		m_requestOutstanding = true;
		execute(m_callback);
		return true;
	}

	public void resume() {
		// Cancel is terminal: resume after cancel does nothing.
		if (m_suspended && !m_canceled) {
			m_suspended = false;
			onResume();
		}
	}

	/** override to implement a custom resume request logic */
	protected abstract void onResume();

	public void suspend() {
		// Suspending a command that never started is ignored.
		if (m_started && !m_suspended && !m_canceled) {
			m_suspended = true;
			// Cleared so that call() after resume is not blocked. A reply already in flight still
			// goes through the current callback.
			m_requestOutstanding = false;
			onSuspend();
		}
	}

	/** override to implement a custom suspend request logic */
	protected abstract void onSuspend();

	public void cancel() {
		// Runs only once; later calls do nothing.
		if (!m_canceled) {
			m_canceled = true;
			m_requestOutstanding = false;
			RpcInvocationExceptionHandler.getInstance().removeRpcCommand(this);
			onCancel();
		}
	}

	public boolean resumeAfterConnectionRecovery() {
		return m_resumeAfterConnectionRecovery;
	}

	/** override to implement custom cancel logic */
	protected abstract void onCancel();

	public void setAsyncHandler(final AsyncHandler<T> handler) {
		// Applies only to later calls. The outstanding flag is cleared before the handler runs,
		// and a failure reaches the handler only if the exception handler does not claim it.
		m_callback = new AbstractAsyncHandler<T>() {

			@Override
			public void handleFailure(Throwable caught) {
				m_requestOutstanding = false;
				if (!RpcInvocationExceptionHandler.getInstance().handleException(caught)) {
					handler.handleFailure(caught);
				}
			}

			@Override
			public void handleSuccess(T result) {
				m_requestOutstanding = false;
				handler.handleSuccess(result);
			}
		};
	}
	
	

	public void setRpcServiceInvocation(RpcServiceInvocation<T> invocation) {
		m_invocation = invocation;
	}

	public AsyncCallback<T> getCallback() {
		return m_callback;
	}

	public void execute(AsyncCallback<T> callback) {
		// The invocation must be set by now, or this throws NullPointerException.
		m_invocation.invoke(callback);
	}
}
