/*
 * Gathers the GWT test cases into one GWTTestSuite through the static suite() method that JUnit 3
 * looks for. GWTTestSuite groups the cases so that those sharing a module can run under one
 * compilation. A new GwtTest class needs both its import and an addTestSuite line here.
 */
package ca.syberia.gwt;

import ca.syberia.gwt.client.context.ContextViewGwtTest;
import ca.syberia.gwt.client.rpc.ApplicationServiceGwtTest;
import ca.syberia.gwt.client.ui.DialogGwtTest;
import ca.syberia.gwt.client.ui.StatusTablesGwtTest;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandBuilderGwtTest;
import ca.syberia.gwt.client.ui.TimeSelectorsGwtTest;
import ca.syberia.gwt.client.ui.table.SortableTableGwtTest;
import ca.syberia.gwt.client.util.RpcInvocationExceptionHandlerGwtTest;
import ca.syberia.gwt.client.util.time.DateTimeUtilGwtTest;
import ca.syberia.gwt.client.ui.tree.NetworkTreeGwtTest;
import ca.syberia.gwt.client.ui.security.SecureAccordionGwtTest;
import ca.syberia.gwt.client.search.tree.SearchableTreeGwtTest;
import ca.syberia.gwt.client.ui.upload.FileUploadControllerGwtTest;
import ca.syberia.gwt.example.client.ExampleEntryPointGwtTest;

import com.google.gwt.junit.tools.GWTTestSuite;

import junit.framework.Test;

/**
 * All GWT tests, so that their module is compiled once with every test in it.
 */
public class GwtTestSuite extends GWTTestSuite {

	public static Test suite() {
		// The name only labels the suite in test reports.
		GWTTestSuite suite = new GWTTestSuite("GWT tests of ca.syberia.gwt");
		// Each class listed runs all of its test methods, and a class that is imported but not
		// added here does not run.
		suite.addTestSuite(ExampleEntryPointGwtTest.class);
		suite.addTestSuite(ApplicationServiceGwtTest.class);
		suite.addTestSuite(DialogGwtTest.class);
		suite.addTestSuite(ContextViewGwtTest.class);
		suite.addTestSuite(RpcCommandBuilderGwtTest.class);
		suite.addTestSuite(SortableTableGwtTest.class);
		suite.addTestSuite(TimeSelectorsGwtTest.class);
		suite.addTestSuite(DateTimeUtilGwtTest.class);
		suite.addTestSuite(RpcInvocationExceptionHandlerGwtTest.class);
		suite.addTestSuite(NetworkTreeGwtTest.class);
		suite.addTestSuite(SecureAccordionGwtTest.class);
		suite.addTestSuite(SearchableTreeGwtTest.class);
		suite.addTestSuite(FileUploadControllerGwtTest.class);
		suite.addTestSuite(StatusTablesGwtTest.class);
		return suite;
	}
}
