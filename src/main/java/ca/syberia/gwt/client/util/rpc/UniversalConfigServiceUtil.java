/*
 * Hands out one shared async proxy for the config service, created on first request and bound to
 * the service base URL plus the relative URL the service interface declares.
 */
package ca.syberia.gwt.client.util.rpc;

import ca.syberia.gwt.client.rpc.UniversalConfigService;
import ca.syberia.gwt.client.rpc.UniversalConfigServiceAsync;
import ca.syberia.gwt.client.util.ServiceUtilCore;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

/**
 * 
 * Helper class to lookup the client side UniversalConfigService
 *
 */
public class UniversalConfigServiceUtil {
	
	private static UniversalConfigServiceAsync s_instance;
	
	private UniversalConfigServiceUtil() {
		// use in static context
	}
	
	public static UniversalConfigServiceAsync getInstance() {
		
		// GWT.create runs only while the field is null, so every later call reuses this proxy and
		// its entry point.
		if (s_instance == null) {
			s_instance = GWT.create(UniversalConfigService.class);
			ServiceDefTarget target = (ServiceDefTarget) s_instance;
			target.setServiceEntryPoint(ServiceUtilCore.getServiceBaseUrl() + UniversalConfigService.RELATIVE_URL);
		}
		return s_instance;
	}

}
