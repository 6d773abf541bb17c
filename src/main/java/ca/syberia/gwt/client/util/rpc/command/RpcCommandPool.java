package ca.syberia.gwt.client.util.rpc.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of {@link RpcCommand commands} that are started, suspended and resumed together.
 */
public class RpcCommandPool {

	private final List<RpcCommand<?>> m_commands = new ArrayList<RpcCommand<?>>();

	public void addRpcCommand(RpcCommand<?> command) {
		m_commands.add(command);
	}

	/** Starts the commands that never ran and resumes the suspended ones. */
	public void resumeAllRpc() {
		for (RpcCommand<?> command : m_commands) {
			// A command that has started is resumed, not called a second time.
			if (command.isStarted()) {
				command.resume();
			} else {
				command.call();
			}
		}
	}

	public void suspendAllRpc() {
		for (RpcCommand<?> command : m_commands) {
			// Suspends every command, whether it has started or not.
			command.suspend();
		}
	}
}
