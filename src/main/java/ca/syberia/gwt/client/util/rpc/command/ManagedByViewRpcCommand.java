package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.ui.SupervisedComposite;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * An {@link RpcCommand} implementation which is managed by a
 * {@link SupervisedComposite} view.
 * 
 * In stand-by mode (which means the view is detached from the GWT UI widget
 * hierarchy), this implementation suspends requests unless it runs in
 * background.
 * 
 * @param <T>
 *            return value
 */
public class ManagedByViewRpcCommand<T> extends RpcCommandWrapper<T>
		implements SupervisedComposite.LoadListener {

	final SupervisedComposite m_view;

	ManagedByViewRpcCommand(SupervisedComposite view, RpcCommand<T> command,
			final RpcServiceInvocation<T> invocation) {
		super(command);

		// intercept call and make sure it only is called when linked view is
		// attached to the UI widget hierarchy
		setRpcServiceInvocation(new RpcServiceInvocation<T>() {

			public void invoke(AsyncCallback<T> callback) {
				// A detached view turns the call into suspend() instead of a request, so that
				// onLoad can resume it later.
				if (m_view.isAttached() || isRunInBackground()) {
					// when view is attached or command runs in background -
					// call is allowed
					invocation.invoke(callback);
				} else {
					// when a view is detached, then command is postponed
					suspend();
				}
			}
		});

		// Assigned after the interceptor is installed. This is safe only because the interceptor
		// reads m_view when it is invoked, not when it is built.
		m_view = view;
		m_view.addLoadListener(this);
	}

	/**
	 * View is attached, so RPC request is allowed
	 */
	public void onLoad(SupervisedComposite view) {
		resume();
	}

	/**
	 * View is detached, requests are suspended unless running in background.
	 */
	public void onUnload(SupervisedComposite view) {
		if (!isRunInBackground()) {
			// when run in background, let it run, otherwise suspend
			suspend();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		// The listener is removed after canceling, so later attach and detach events no longer
		// touch this command.
		m_view.removeLoadListener(this);
	}

}
