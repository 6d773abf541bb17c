/*
 * The GWT client's asynchronous twin of HealthService: the same getHealth call, with the result or
 * failure handed to the callback instead of returned.
 */
package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.util.DatedResponse;
import ca.syberia.gwt.client.util.beans.DescriptivePair;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

public interface HealthServiceAsync {

	void getHealth(long lastSampleTime, AsyncCallback<DatedResponse<ArrayList<DescriptivePair>>> callback);
}
