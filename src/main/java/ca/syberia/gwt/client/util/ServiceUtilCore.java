package ca.syberia.gwt.client.util;

import com.google.gwt.core.client.GWT;

/**
 * Set of utility methods that provide information needed by services
 */
public class ServiceUtilCore {

	/**
	 * Each base URL is computed on first request and then cached for the life of the module.
	 */
	private static String s_serviceBaseUrl;
	private static String s_staticBaseUrl;
	private static String s_staticModuleBaseUrl;

	/**
	 * Utility method that returns base URL. Servlet relative paths can be
	 * constructed by appending servlet name to this value. For example:
	 * getServiceBaseUrl() + "SecurityService";
	 * 
	 * @return base url
	 */
	public static String getServiceBaseUrl() {
		if (s_serviceBaseUrl == null) {
			s_serviceBaseUrl = GWT.getHostPageBaseURL() + GWT.getModuleName() + "/";
		}
		return s_serviceBaseUrl;
	}

	/**
	 * Utility method that returns base server for static resources.
	 * 
	 * During development mode it returns base from GWT.getHostPageBaseURL().
	 * 
	 * During in cross-site mode, static resources must be stored on a server
	 * with same name as an GWT.getModuleBaseUrl(), but without module name
	 * included:
	 * <ul>
	 * <li>http://www.some.server/path1/path2/moduleName/moduleName.nocache.js -
	 * GWT.getModuleBaseUrl
	 * <li>http://www.some.server/path1/path2/ - getStaticBaseUrl
	 * </ul>
	 * For server to be used as base names must include module name:
	 * <ul>
	 * <li>http://www.some.server/path1/path2/moduleName/style.css -
	 * getStaticBaseUrl
	 * </ul>
	 * 
	 * It is suggested pattern to use static directory to add static resources
	 * to Project:
	 * <ul>
	 * <li>src/main/webapp/static/
	 * </ul>
	 * Such resources are available on relative path /static/:
	 * <ul>
	 * <li>http://www.some.server/static/moduleName/style.css
	 * </ul>
	 * 
	 * For building a path to a css resource use syntax:
	 * <ul>
	 * <li>getStaticBaseURL() + GWT.getModuleName() + "/css/style.css"
	 * </ul>
	 * 
	 * For building a path to an image resource use syntax:
	 * <ul>
	 * <li>getStaticBaseURL() + GWT.getModuleName() + "/images/image.png"
	 * </ul>
	 * 
	 * For the root path use:
	 * <ul>
	 * <li>getStaticBaseURL() + GWT.getModuleName() + "/"
	 * </ul>
	 * 
	 * 
	 * @return base url
	 */
	public static String getStaticBaseURL() {
		if (s_staticBaseUrl == null) {
			// Only an absolute module URL is trimmed to its parent; any other form falls back to
			// the host page base.
			if (GWT.getModuleBaseURL().startsWith("http://") || GWT.getModuleBaseURL().startsWith("https://")) {
				String url = getStaticModuleBaseURL();
				// cut off moduleUrl to get parent
				if (url.charAt(url.length() - 1) == '/')
					url = url.substring(0, url.length() - 1);
				int trimPosition = url.lastIndexOf('/', url.length() - 1);
				s_staticBaseUrl = url.substring(0, trimPosition) + "/";
			} else {
				s_staticBaseUrl = GWT.getHostPageBaseURL();
			}
		}

		return s_staticBaseUrl;
	}
	
	/**
	 * Utility method that returns static module base URL. 
	 * During development mode it returns base from GWT.getModuleBaseURL().
	 * 
	 * During in cross-site mode, static resources must be stored on a server other 
	 * than GWT.getHostPageBaseURL().
	 * With cross-site mode, it should return something similar to:
	 * 
	 * http://www.some.server/path1/path2/moduleName/
	 *
	 * @return module base url
	 */
	public static String getStaticModuleBaseURL() {
		if (s_staticModuleBaseUrl == null) {
				// getStaticBaseURL derives its parent path from this cached value.
				s_staticModuleBaseUrl = GWT.getModuleBaseURL();
		}

		return s_staticModuleBaseUrl;
	}


}
