/*
 * Callback form of ApplicationService: results arrive asynchronously, with getTime's long boxed as
 * Long. Exceptions thrown by startup or shutdown reach the callback's onFailure.
 */
package ca.syberia.gwt.client.rpc;

import ca.syberia.gwt.client.model.InstrumentIdBean;
import ca.syberia.gwt.client.model.ProductInformation;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface ApplicationServiceAsync {

    void startup(AsyncCallback<Void> callback);

    void shutdown(AsyncCallback<Void> callback);

    void getVersion(AsyncCallback<String> callback);

    void getInstrumentId(AsyncCallback<InstrumentIdBean> callback);

    void getProductInformation(AsyncCallback<ProductInformation> callback);

    void getTime(AsyncCallback<Long> callback);

}
