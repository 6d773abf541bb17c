package ca.syberia.gwt.client.util.rpc.command;

import com.google.gwt.user.client.Timer;

/**
 * Simple {@link RpcCommand} that executes only when call is requested. There is
 * an option to pass delay in milliseconds that can be used to inject delay
 * before request is issued (see constructor).
 * 
 * There is no automatic re-tries, a new request is not issued while another
 * one is outstanding.
 * 
 * @param <T>
 *            Type of return value
 */
public class OnRequestRpcCommand<T> extends AbstractRpcCommand<T> {

	private final int m_delay;

	public OnRequestRpcCommand(RpcServiceInvocation<T> invocation) {
		this(0, invocation);
	}

	/**
	 * Create instance of this class
	 * 
	 * @param delayMilliseconds
	 *            a delay in milliseconds until this instance will issue RPC
	 *            call
	 * @param invocation
	 *            actual service invocation
	 */
	public OnRequestRpcCommand(int delayMilliseconds,
			RpcServiceInvocation<T> invocation) {
		// Never runs in background and is never registered for resume after connection recovery.
		super(false, false, invocation);
		m_delay = delayMilliseconds;
	}

	@Override
	public boolean call() {
		// The suspended check is left to super.call().
		if (isRequestOutstanding() || isCanceled()) {
			return false;
		}
		if (m_delay > 0) {
			Timer timer = new Timer() {
				@Override
				public void run() {
					invokeSuperCall();
				}
			};
			// True here means a call was scheduled, not issued. Each call() made before the timer
			// fires schedules its own timer, and super.call() refuses any that fire while a
			// request is outstanding.
			timer.schedule(m_delay);
			return true;
		}

		return invokeSuperCall();
	}

	boolean invokeSuperCall() {
		return super.call();
	}

	/**
	 * No extra work is needed; the base class state flags alone govern this command.
	 */
	@Override
	protected final void onResume() {
	}

	@Override
	protected final void onSuspend() {
	}

	@Override
	protected final void onCancel() {
	}
}
