package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.exception.RetryException;
import ca.syberia.gwt.client.util.DatedResponse;
import ca.syberia.gwt.client.util.beans.DescriptivePair;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;

/**
 * The instrument's health parameters.
 */
@RemoteServiceRelativePath("health")
public interface HealthService extends RemoteService {

	/**
	 * @param lastSampleTime
	 *            the time of the sample the caller has, 0 for none
	 * @return the newest sample: each parameter's id, name and value
	 * @throws RetryException
	 *             when the caller has the newest sample already; it says when to ask again
	 */
	DatedResponse<ArrayList<DescriptivePair>> getHealth(long lastSampleTime) throws RetryException;
}
