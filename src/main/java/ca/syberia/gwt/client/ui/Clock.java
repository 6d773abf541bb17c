package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;

/**
 * Displays the current local time.
 * Give a hook for mouse click.
 * 
 */
public class Clock extends Composite {
	private static final DateTimeFormat DEFAULT_TIME_FORMAT = DateTimeFormat
			.getFormat("yyyy-MM-dd HH:mm:ss Z");
	private static final int UPDATE_INTERVAL = 1 * 1000; // one second.

	private Label m_clockLabel;
	private final Timer m_timer;
	private long m_timeMillis = System.currentTimeMillis();
	private final DateTimeFormat m_timeFormat;

	public Clock() {
		this(DEFAULT_TIME_FORMAT);
	}

	/**
	 * Constructs a clock with the given format.
	 */
	public Clock(DateTimeFormat format) {
		m_timeFormat = format;
		initWidget(createUi());

		// Created after initWidget, so the label exists before the first tick can update it.
		m_timer = new Timer() {
			@Override
			public void run() {
				updateTime();
			}
		};
	}

	/**
	 * Starts the clock when it is attached to the page.
	 */
	@Override
	protected void onLoad() {
		// The first tick comes one interval after attach, so the label stays blank until then
		// unless setTime is called.
		m_timer.scheduleRepeating(UPDATE_INTERVAL);
	}

	/**
	 * Stops the clock while it is off the page.
	 */
	@Override
	protected void onUnload() {
		// Cancelled so a detached clock stops firing. onLoad restarts it on reattach.
		m_timer.cancel();
	}

	/**
	 * Add a click handler to the clock.
	 */
	public void addClickHandler(ClickHandler handler) {
		m_clockLabel.addClickHandler(handler);
	}

	/**
	 * Set the clock's current time.
	 */
	public void setTime(long newTime) {
		// While attached, the next tick overwrites this with the current time.
		m_timeMillis = newTime;
		m_clockLabel.setText(getCurrentTime());
	}

	/**
	 * @return the current time being displayed in the clock.
	 */
	public String getCurrentTime() {
		return renderTime(m_timeMillis);
	}

	private Widget createUi() {
		m_clockLabel = new Label();
		return m_clockLabel;
	}

	public void updateTime() {
		setTime(System.currentTimeMillis());
	}

	protected String renderTime(long time) {
		return m_timeFormat.format(new Date(time));
	}

	protected DateTimeFormat getDateTimeFormat() {
		return m_timeFormat;
	}
}
