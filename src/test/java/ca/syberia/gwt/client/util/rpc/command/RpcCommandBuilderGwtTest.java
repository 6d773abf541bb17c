package ca.syberia.gwt.client.util.rpc.command;

import ca.syberia.gwt.client.util.AsyncHandler;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class RpcCommandBuilderGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	/** A service whose calls are answered by the test. */
	private static class Service implements RpcServiceInvocation<String> {
		int m_calls;
		AsyncCallback<String> m_callback;

		public void invoke(AsyncCallback<String> callback) {
			m_calls++;
			m_callback = callback;
		}

		void answer() {
			m_callback.onSuccess("answer");
		}
	}

	private final Service m_service = new Service();
	private int m_results;

	private RpcCommand<String> build(RpcCommandBuilder<String> builder) {
		builder.setAsyncHandler(new AsyncHandler<String>() {
			public void handleSuccess(String result) {
				m_results++;
			}

			public void handleFailure(Throwable caught) {
				fail(caught.toString());
			}
		});
		return builder.createRpcCommand(m_service);
	}

	public void testOnRequestCommandCallsOnlyWhenAskedAndOneAtATime() {
		RpcCommand<String> command = build(new RpcCommandBuilder<String>());
		assertTrue(command.call());
		assertFalse("a second call waits for the outstanding one", command.call());
		m_service.answer();
		assertEquals(1, m_results);
		assertEquals(1, m_service.m_calls);
		assertTrue(command.call());
		assertEquals(2, m_service.m_calls);
		command.cancel();
		m_service.answer();
		assertFalse(command.call());
		assertEquals(2, m_service.m_calls);
	}

	public void testPersistentCommandCallsAgainUntilSuspendedOrCanceled() {
		RpcCommand<String> command = build(new RpcCommandBuilder<String>().setPersistent(true));
		command.call();
		m_service.answer();
		assertEquals("answered, it calls again at once", 2, m_service.m_calls);
		command.suspend();
		m_service.answer();
		assertEquals(2, m_service.m_calls);
		command.resume();
		assertEquals(3, m_service.m_calls);
		command.cancel();
		m_service.answer();
		command.resume();
		assertEquals(3, m_service.m_calls);
	}

	public void testPeriodicCommandCallsEachPeriodUntilSuspendedAndAgainOnResume() {
		final RpcCommand<String> command = build(new RpcCommandBuilder<String>().setPeriod(50));
		command.call();
		m_service.answer();
		delayTestFinish(5000);
		new Timer() {
			@Override
			public void run() {
				assertEquals("called again after its period", 2, m_service.m_calls);
				command.suspend();
				m_service.answer();
				new Timer() {
					@Override
					public void run() {
						assertEquals("no call while suspended", 2, m_service.m_calls);
						command.resume();
						assertEquals("resume calls at once", 3, m_service.m_calls);
						command.cancel();
						m_service.answer();
						new Timer() {
							@Override
							public void run() {
								assertEquals("no call once canceled", 3, m_service.m_calls);
								finishTest();
							}
						}.schedule(200);
					}
				}.schedule(200);
			}
		}.schedule(200);
	}
}
