/*
 * Calls each method of the application service over RPC from the example module and checks the
 * answers it returns. Every test passes a Check callback. On creation the callback puts the test
 * into asynchronous mode; it fails the test on any RPC failure, and on success it runs its
 * assertions before finishing the test.
 */
package ca.syberia.gwt.client.rpc;

import ca.syberia.gwt.client.model.InstrumentIdBean;
import ca.syberia.gwt.client.model.ProductInformation;
import ca.syberia.gwt.client.util.rpc.ApplicationServiceUtil;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class ApplicationServiceGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	private abstract class Check<T> implements AsyncCallback<T> {
		Check() {
			// Because each Check is created inside a test method, the test waits up to 10 seconds
			// for the response instead of ending when the method returns.
			delayTestFinish(10000);
		}

		public void onFailure(Throwable caught) {
			fail(caught.toString());
		}

		public void onSuccess(T result) {
			check(result);
			// finishTest runs only after check returns, so a failed assertion ends the test before
			// it is marked finished.
			finishTest();
		}

		abstract void check(T result);
	}

	public void testVersion() {
		ApplicationServiceUtil.service().getVersion(new Check<String>() {
			void check(String version) {
				assertEquals("1.0.0", version);
			}
		});
	}

	public void testProductInformation() {
		ApplicationServiceUtil.service().getProductInformation(new Check<ProductInformation>() {
			void check(ProductInformation info) {
				assertEquals("Apollo Server", info.getProductName());
				assertEquals("1.0.0", info.getVersion());
				assertEquals("Copyright (c) Syberia", info.getCopyright());
			}
		});
	}

	public void testInstrumentId() {
		ApplicationServiceUtil.service().getInstrumentId(new Check<InstrumentIdBean>() {
			void check(InstrumentIdBean id) {
				assertEquals("apolloserver_1234", id.getInstrumentId());
			}
		});
	}

	public void testTime() {
		final long before = System.currentTimeMillis();
		ApplicationServiceUtil.service().getTime(new Check<Long>() {
			void check(Long time) {
				// Accepts one second either side of the call window. For example, with before =
				// 5000 ms and the reply read at 5200 ms, any time from 4000 to 6200 passes.
				assertTrue(time >= before - 1000 && time <= System.currentTimeMillis() + 1000);
			}
		});
	}
}
