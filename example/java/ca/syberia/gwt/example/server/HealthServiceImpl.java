package ca.syberia.gwt.example.server;

import ca.syberia.gwt.client.exception.RetryException;
import ca.syberia.gwt.client.util.DatedResponse;
import ca.syberia.gwt.client.util.beans.DescriptiveCode;
import ca.syberia.gwt.client.util.beans.DescriptivePair;
import ca.syberia.gwt.example.client.HealthService;
import ca.syberia.gwt.server.rpc.continuous.ContinuousRpcRemoteServiceServlet;

import java.util.ArrayList;
import java.util.Date;

/**
 * The example instrument's health: a new sample of its parameters every few seconds, with the temperature in
 * alarm. A caller that has the newest sample is told to continue when the next one is due.
 */
public class HealthServiceImpl extends ContinuousRpcRemoteServiceServlet implements HealthService {

	/**
	 * A new sample is made every 5000 ms.
	 */
	static final int SAMPLE_PERIOD_MILLIS = 5000;

	public DatedResponse<ArrayList<DescriptivePair>> getHealth(long lastSampleTime) throws RetryException {
		long now = System.currentTimeMillis();
		// The sample number counts whole periods since the epoch. For example, now = 12,345 gives
		// sample 2.
		long sample = now / SAMPLE_PERIOD_MILLIS;
		// The caller already has this period's sample, so it continues at the next boundary, e.g.
		// 5000 - 12,345 % 5000 = 2,655 ms. A lastSampleTime of 0 falls in period 0, so it never
		// matches.
		if (lastSampleTime / SAMPLE_PERIOD_MILLIS == sample) {
			continueLater((int) (SAMPLE_PERIOD_MILLIS - now % SAMPLE_PERIOD_MILLIS));
		}
		ArrayList<DescriptivePair> parameters = new ArrayList<DescriptivePair>();
		// The load cycles through 10 to 49 %, since sample * 7 % 40 is 0 to 39. For example,
		// sample 3 gives 10 + 21 = 31 %.
		parameters.add(parameter(1, "Processor load", new DescriptiveCode(0, (10 + sample * 7 % 40) + " %")));
		parameters.add(parameter(2, "Disk space", new DescriptiveCode(false, "41 % used", null)));
		parameters.add(parameter(3, "Temperature", new DescriptiveCode(true, "71 \u00b0C", "Above the limit of 60 \u00b0C")));
		parameters.add(parameter(4, "Time source", new DescriptiveCode(false, "GPS locked", null)));
		// Dated at the start of its period. Sending this date back falls in the same period, so
		// the caller waits for the next sample.
		return new DatedResponse<ArrayList<DescriptivePair>>(new Date(sample * SAMPLE_PERIOD_MILLIS), parameters);
	}

	private static DescriptivePair parameter(int id, String name, DescriptiveCode value) {
		return new DescriptivePair(id, new DescriptiveCode(0, name), value);
	}
}
