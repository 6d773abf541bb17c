/*
 * Defines the GWT RPC contract for starting and shutting down the application and for reading
 * version, instrument id, product information and time. The relative-path annotation makes the
 * generated proxy call the module base URL plus SERVICE_NAME.
 */
package ca.syberia.gwt.client.rpc;

import ca.syberia.gwt.client.model.InstrumentIdBean;
import ca.syberia.gwt.client.model.ProductInformation;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath(ApplicationService.SERVICE_NAME)
public interface ApplicationService extends RemoteService {
    public static final String SERVICE_NAME = "applicationService";

    void shutdown() throws Exception;

    void startup() throws Exception;

    String getVersion();

    InstrumentIdBean getInstrumentId();

    ProductInformation getProductInformation();

    long getTime();

}
