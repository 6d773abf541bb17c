package ca.syberia.gwt.client.util.rpc;

import ca.syberia.gwt.client.rpc.ApolloClientSecurityService;
import ca.syberia.gwt.client.rpc.ApolloClientSecurityServiceAsync;
import ca.syberia.gwt.client.util.ServiceUtilCore;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

/**
 *  Helper class to lookup local client side service for security.
 */

public class ApolloClientSecurityServiceUtil {

    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static ApolloClientSecurityServiceAsync s_instance;
        
    /** 
     * Get client instance of service
     * 
     * @return service
     */
    public static ApolloClientSecurityServiceAsync getInstance() {
        if (s_instance == null) {
            s_instance = GWT.create(ApolloClientSecurityService.class);
            ServiceDefTarget target = (ServiceDefTarget) s_instance;
            target.setServiceEntryPoint(ServiceUtilCore.getServiceBaseUrl() + ApolloClientSecurityService.RELATIVE_URL);
        }
        return s_instance;
    }

    private ApolloClientSecurityServiceUtil() {
        // use static access
    }
}
