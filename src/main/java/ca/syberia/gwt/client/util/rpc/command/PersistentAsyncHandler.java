package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.exception.RetryException;
import ca.syberia.gwt.client.util.AsyncHandler;

import com.google.gwt.user.client.Timer;

/**
 * Makes sure that command is re-tried in case it failed. Do not do it right-away (time interval is set)
 * or when {@link RetryException} is thrown. 
 * 
 * @param <T>
 */
public class PersistentAsyncHandler<T> implements AsyncHandler<T> {
	
	/**
	 * Wait 4000 ms after a failure before trying again.
	 */
	private static final int DELAY_AFTER_EXCEPTION_MILLIS = 4 * 1000;

	private final AsyncHandler<T> m_delegate;
	final RpcCommand<T> m_command;

	PersistentAsyncHandler(AsyncHandler<T> delegate, RpcCommand<T> command) {
		m_delegate = delegate;
		m_command = command;
	}

	public void handleFailure(Throwable caught) {
		m_delegate.handleFailure(caught);
		// A RetryException is passed to the delegate but is not retried here.
		if (!(caught instanceof RetryException)) {
			new Timer() {

				@Override
				public void run() {
					if (!m_command.isSuspended() && !m_command.isCanceled()) {
						m_command.call();
					}
				}
			}.schedule(DELAY_AFTER_EXCEPTION_MILLIS);
		}
	}

	public void handleSuccess(T result) {
		m_delegate.handleSuccess(result);
		// On success the next call is issued at once, with no delay, unless the command was
		// suspended or canceled.
		if (!m_command.isSuspended() && !m_command.isCanceled()) {
			m_command.call();
		}
	}
}
