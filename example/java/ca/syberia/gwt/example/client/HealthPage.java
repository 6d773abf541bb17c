/*
 * Shows the instrument's health parameters in a table that a continuous RPC command refreshes. The
 * constructor builds the accordion, sets up an RpcCommandBuilder with a 2000 ms period and
 * continuous mode, and starts the command at once. Each call passes the time of the last sample
 * received, so HealthServiceImpl can tell whether the client already has the newest one.
 */
package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.context.AccordionPage;
import ca.syberia.gwt.client.ui.Accordion;
import ca.syberia.gwt.client.ui.health.HealthSummaryTable;
import ca.syberia.gwt.client.util.AsyncHandler;
import ca.syberia.gwt.client.util.DatedResponse;
import ca.syberia.gwt.client.util.beans.DescriptivePair;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandBuilder;
import ca.syberia.gwt.client.util.rpc.command.RpcServiceInvocation;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

/**
 * The instrument's health parameters, updated by a periodic call that the server may ask to continue later.
 */
class HealthPage extends AccordionPage {

	/**
	 * Time between calls in milliseconds. The server makes a new sample every 5000 ms, so several
	 * calls can fall within one sample.
	 */
	private static final int UPDATE_PERIOD_MILLIS = 2000;

	private final HealthServiceAsync m_service = GWT.create(HealthService.class);
	private final HealthSummaryTable m_table = new HealthSummaryTable(true, "images/health_group.png");
	/**
	 * Time of the last sample received, in ms. It starts at 0, which the service reads as having
	 * no sample, so the first call gets one.
	 */
	private long m_sampleTime;

	HealthPage() {
		Accordion health = new Accordion("Health");
		health.setWidget(m_table);
		addAccordion(health);

		RpcCommandBuilder<DatedResponse<ArrayList<DescriptivePair>>> builder = new RpcCommandBuilder<DatedResponse<ArrayList<DescriptivePair>>>();
		builder.setPeriod(UPDATE_PERIOD_MILLIS).setContinousRpc(true);
		builder.setAsyncHandler(new AsyncHandler<DatedResponse<ArrayList<DescriptivePair>>>() {
			public void handleSuccess(DatedResponse<ArrayList<DescriptivePair>> result) {
				// Stored so the next call sends this sample's time. For example, a sample dated
				// 10000 makes the next call pass 10000, and the server then holds back data until
				// its clock reaches 15000.
				m_sampleTime = result.getDate().getTime();
				for (DescriptivePair parameter : result.getValue()) {
					// A row is created the first time an id appears; later samples only update it.
					if (!m_table.hasParameter(parameter.getId())) {
						m_table.addParameter(parameter.getId(), parameter.getLabel().getMessage());
					}
					m_table.updateParameter(parameter.getId(), parameter.getValue());
				}
			}

			public void handleFailure(Throwable caught) {
				// Failures are only logged, and the table keeps its last values.
				GWT.log("Failed to get the health parameters", caught);
			}
		});
		builder.createRpcCommand(new RpcServiceInvocation<DatedResponse<ArrayList<DescriptivePair>>>() {
			public void invoke(AsyncCallback<DatedResponse<ArrayList<DescriptivePair>>> callback) {
				// m_sampleTime is read on each call rather than captured once, so each call
				// carries the newest sample time.
				m_service.getHealth(m_sampleTime, callback);
			}
		}).call();
	}
}
