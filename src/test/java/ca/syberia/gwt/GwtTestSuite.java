package ca.syberia.gwt;

import ca.syberia.gwt.client.rpc.ApplicationServiceGwtTest;
import ca.syberia.gwt.client.ui.security.SecureAccordionGwtTest;
import ca.syberia.gwt.example.client.ExampleEntryPointGwtTest;

import com.google.gwt.junit.tools.GWTTestSuite;

import junit.framework.Test;

/**
 * All GWT tests, so that their module is compiled once with every test in it.
 */
public class GwtTestSuite extends GWTTestSuite {

	public static Test suite() {
		GWTTestSuite suite = new GWTTestSuite("GWT tests of ca.syberia.gwt");
		suite.addTestSuite(ExampleEntryPointGwtTest.class);
		suite.addTestSuite(ApplicationServiceGwtTest.class);
		suite.addTestSuite(SecureAccordionGwtTest.class);
		return suite;
	}
}
