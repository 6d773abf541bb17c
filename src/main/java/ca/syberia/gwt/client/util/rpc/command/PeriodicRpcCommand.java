package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.util.AsyncHandler;

import com.google.gwt.user.client.Timer;

/**
 * <code>PeriodicRpcCommand</code> - call RPC periodically with specified time
 * interval
 * 
 * @param <T>
 *            return value type
 */
public class PeriodicRpcCommand<T> extends AbstractRpcCommand<T> {

	/**
	 * A one-shot timer re-armed after each reply, so the period runs from one reply to the next
	 * call, not at a fixed rate.
	 */
	final Timer m_timer;

	private int m_timerPeriodMillis;

	/**
	 * Create instance of this class
	 * 
	 * @param timeMilliseconds
	 *            time period in milliseconds
	 * @param runInBackground
	 *            see {@link AbstractRpcCommand}
	 * @param resumeOnRecovery
	 *            see {@link AbstractRpcCommand}
	 * @param invocation
	 *            actual service invocation
	 */
	public PeriodicRpcCommand(int timeMilliseconds, boolean runInBackground,
			boolean resumeOnRecovery, RpcServiceInvocation<T> invocation) {
		super(runInBackground, resumeOnRecovery, invocation);
		// Checked only when assertions are enabled; setPeriod does no check.
		assert timeMilliseconds > 0;
		m_timerPeriodMillis = timeMilliseconds;
		m_timer = new Timer() {
			@Override
			public void run() {
				// make check to make sure it's timer has not been cancelled
				if (isSuspended() || isCanceled()) {
					m_timer.cancel();
				} else {
					call();
				}
			}
		};
	}

	public void setPeriod(int periodInMillis) {
		// Takes effect at the next reschedule; a timer already armed keeps its old delay.
		m_timerPeriodMillis = periodInMillis;
	}

	@Override
	public void setAsyncHandler(AsyncHandler<T> handler) {
		// Intercept handler to re-shedule timer
		// once outstanding command is cancelled (eg: in case of exception)
		super.setAsyncHandler(new PeriodicRpcAsyncHandler<T>(handler));
	}

	@Override
	protected void onResume() {
		// Resuming issues a request at once instead of waiting a full period.
		call();
	}

	@Override
	protected void onSuspend() {
		m_timer.cancel();
	}

	@Override
	protected void onCancel() {
		m_timer.cancel();
	}

	/** re-schedule timer to issue for the next call */
	void reschedule() {
		m_timer.schedule(m_timerPeriodMillis);
	}

	/** intercept {@link AsyncHandler} and re-shedule the command */
	class PeriodicRpcAsyncHandler<TT> implements AsyncHandler<TT> {

		private final AsyncHandler<TT> m_delegate;

		public PeriodicRpcAsyncHandler(AsyncHandler<TT> delegate) {
			m_delegate = delegate;
		}

		public void handleFailure(Throwable caught) {
			m_delegate.handleFailure(caught);
			// Rescheduling after failure keeps polling alive. The delegate runs first.
			reschedule();
		}

		public void handleSuccess(TT result) {
			m_delegate.handleSuccess(result);
			reschedule();
		}
	}
}
