package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.exception.RetryException;
import ca.syberia.gwt.client.util.AbstractAsyncHandler;
import ca.syberia.gwt.client.util.AsyncHandler;

import com.google.gwt.user.client.Timer;

/**
 * Associate this async handler with Continuous RpcCommand. This will help
 * automatically manage the continuous command when a {@link RetryException} is
 * thrown.
 * 
 * @param <T>
 */
public class ContinousRpcAsyncHandler<T> extends AbstractAsyncHandler<T> {

	private final AsyncHandler<T> m_delegate;
	final RpcCommand<T> m_command;

	public ContinousRpcAsyncHandler(RpcCommand<T> command, AsyncHandler<T> handler) {
		m_command = command;
		m_delegate = handler;
	}

	@Override
	public void handleFailure(Throwable caught) {
		// A RetryException re-calls the same command after its timeout and is not passed on. Any
		// other failure goes to the delegate with no retry.
		if (caught instanceof RetryException) {
			Timer timer = new Timer() {
				@Override
				public void run() {
					// Checked when the timer fires, because the command may be suspended or
					// canceled during the wait.
					if (!m_command.isSuspended() && !m_command.isCanceled()) {
						m_command.call();
					}
				}
			};
			timer.schedule(((RetryException) caught).getTimeout());
		} else {
			m_delegate.handleFailure(caught);
		}
	}

	@Override
	public void handleSuccess(T result) {
		m_delegate.handleSuccess(result);
	}
}
