package ca.syberia.gwt.client.util.rpc;

import ca.syberia.gwt.client.rpc.ApplicationService;
import ca.syberia.gwt.client.rpc.ApplicationServiceAsync;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

public class ApplicationServiceUtil {

    private static ApplicationServiceAsync s_applicationService;

    
    /**
     * While false, the proxy keeps whatever entry point GWT.create gave it.
     */
    private static boolean s_isCrossSiteLoadingNeeded = false;
    
    
    
    /** When cross-site loading is needed, use this value as an URL to load session
     *  Must be set before service() method is called.
     *  For example: http://server.example:8280/someapp/ApplicationService
     * 
     */
    private static String s_baseUrlCrossSiteLoading = null;
    
    /**
     * Takes effect only before the first service() call, because the proxy and its endpoint are
     * set up once. Passing null still sets the flag.
     */
    public static void setCrossSiteLoading(String baseUrlCrossSiteLoading) {
    	s_baseUrlCrossSiteLoading = baseUrlCrossSiteLoading;
    	s_isCrossSiteLoadingNeeded = true;
    }
    
    
    private ApplicationServiceUtil() {
        // utility class
    }


    public static ApplicationServiceAsync service() {

        if (s_applicationService == null) {
            s_applicationService = GWT.create(ApplicationService.class);
            
            // The endpoint is set only here, once, when the proxy is created.
            if (s_isCrossSiteLoadingNeeded) {
                ServiceDefTarget target = (ServiceDefTarget) s_applicationService;
                target.setServiceEntryPoint(s_baseUrlCrossSiteLoading);
            }
        }
        return s_applicationService;
    }
}
