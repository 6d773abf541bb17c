package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.ui.ServerSynchronizedUtcClock;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.TimeZone;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;

public class ExampleEntryPointGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	private static boolean s_started;

	/**
	 * Starts the example once for all tests.
	 */
	public static void start() {
		if (!s_started) {
			s_started = true;
			new ExampleEntryPoint().onModuleLoad();
		}
	}

	public void testStartShowsTickingUtcClock() {
		start();
		final ServerSynchronizedUtcClock clock = find(RootPanel.get(), ServerSynchronizedUtcClock.class);
		assertNotNull("the example's UI is in the root panel with a UTC clock", clock);

		delayTestFinish(5000);
		new Timer() {
			@Override
			public void run() {
				String now = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss").format(new Date(), TimeZone.createTimeZone(0));
				assertEquals(now.substring(0, 16), clock.getCurrentTime().substring(0, 16));
				assertTrue(clock.getCurrentTime(), clock.getCurrentTime().endsWith(" UTC"));
				finishTest();
			}
		}.schedule(1500);
	}

	/**
	 * @return the first widget of the given type in the widget tree, or null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Widget> T find(Widget root, Class<T> type) {
		if (root.getClass() == type) {
			return (T) root;
		}
		if (root instanceof HasWidgets) {
			for (Widget child : (HasWidgets) root) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
