/*
 * Simulates losing and regaining the server by pointing the RPC service's entry point at a wrong
 * URL and back, while a repeating command asks for the server time every 200 ms. A three-step
 * timer waits for the first answer and breaks the URL. It then waits for the command to be
 * suspended with the wait dialog showing and restores the URL. The test finishes once the dialog
 * is gone and new answers arrive. gwtTearDown restores the saved URL even if the test fails
 * midway.
 */
package ca.syberia.gwt.client.util;

import ca.syberia.gwt.client.ui.WaitDialog;
import ca.syberia.gwt.client.util.rpc.ApplicationServiceUtil;
import ca.syberia.gwt.client.util.rpc.command.RpcCommand;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandBuilder;
import ca.syberia.gwt.client.util.rpc.command.RpcServiceInvocation;

import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

public class RpcInvocationExceptionHandlerGwtTest extends GWTTestCase {

	private ServiceDefTarget m_service;
	private String m_url;

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	@Override
	protected void gwtTearDown() {
		if (m_service != null) {
			m_service.setServiceEntryPoint(m_url);
		}
	}

	public void testLostConnectionSuspendsTheRunningCommandsUntilATestCallSucceeds() {
		m_service = (ServiceDefTarget) ApplicationServiceUtil.service();
		// Saved before any change so both step 1 and the tear-down can restore it.
		m_url = m_service.getServiceEntryPoint();
		final int[] answers = new int[1];
		RpcCommandBuilder<Long> builder = new RpcCommandBuilder<Long>();
		// The failure handler fails the test: a lost connection must suspend the command rather
		// than reach it as an error.
		builder.setPeriod(200).setAsyncHandler(new AsyncHandler<Long>() {
			public void handleSuccess(Long time) {
				answers[0]++;
			}

			public void handleFailure(Throwable caught) {
				fail("a lost connection is no failure of the command: " + caught);
			}
		});
		final RpcCommand<Long> command = builder.createRpcCommand(new RpcServiceInvocation<Long>() {
			public void invoke(AsyncCallback<Long> callback) {
				ApplicationServiceUtil.service().getTime(callback);
			}
		});
		command.call();

		delayTestFinish(30000);
		new Timer() {
			private int m_step;
			private int m_answersBefore;

			@Override
			public void run() {
				// Each step advances only when its condition holds, so slow answers just leave the
				// timer polling.
				if (m_step == 0 && answers[0] > 0) {
					// the server goes away
					m_service.setServiceEntryPoint(m_url + "Gone");
					m_step++;
				} else if (m_step == 1 && command.isSuspended() && WaitDialog.getInstance().isVisible()) {
					assertTrue(Document.get().getBody().getInnerText().contains("Server disconnected"));
					// the server comes back
					m_answersBefore = answers[0];
					m_service.setServiceEntryPoint(m_url);
					m_step++;
				} else if (m_step == 2 && !WaitDialog.getInstance().isVisible() && answers[0] > m_answersBefore) {
					assertFalse(command.isSuspended());
					cancel();
					// The command keeps repeating on its own, so it is cancelled before the test
					// finishes.
					command.cancel();
					finishTest();
				}
			}
		}.scheduleRepeating(100);
	}
}
