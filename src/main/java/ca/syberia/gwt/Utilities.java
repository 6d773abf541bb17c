package ca.syberia.gwt;

import javax.servlet.ServletContext;

public class Utilities {
	
	/**
	 * Tells whether the servlet runs inside GWT's development environment, judged by the
	 * class name of the servlet context.
	 * 
	 * <p>In your servlet code :
	 * <pre>
	 * boolean runningInDevelopmentEnvironment = Utilities.isRunningInDesignEnvironment(getServletContext());
	 * </pre>
	 */
	public static boolean isRunningInDesignEnvironment(ServletContext servletContext) {
		// A substring match anywhere in the context's class name, so any class under that package
		// prefix counts.
		return servletContext.getClass().getName().indexOf("com.google.gwt") >= 0;
	}
	
}
