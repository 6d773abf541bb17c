/*
 * Builds a page with two inputs. A time range selector shows its range in a label when Select is
 * pressed, and a time span selector shows its span again on every change. The range text is the
 * theme's date-time formatting of the UTC start and end fields, followed by the span in
 * parentheses. The span label is filled once at construction from the preset value, and afterwards
 * by the SmartChangeManager handler.
 */
package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.context.AccordionPage;
import ca.syberia.gwt.client.ui.Accordion;
import ca.syberia.gwt.client.ui.DateTimeFormatter;
import ca.syberia.gwt.client.ui.SmartChangeHandler;
import ca.syberia.gwt.client.ui.SmartChangeManager;
import ca.syberia.gwt.client.ui.ThemeManager;
import ca.syberia.gwt.client.ui.TimeRangeSelector;
import ca.syberia.gwt.client.ui.TimeSpanSelector;
import ca.syberia.gwt.client.util.time.DateTimeUtil;
import ca.syberia.gwt.client.util.time.TimeInterval;
import ca.syberia.gwt.client.util.time.TimeUnit;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * A time range and a time span to enter, each shown as it is understood.
 */
class TimePage extends AccordionPage {

	TimePage() {
		final TimeRangeSelector range = TimeRangeSelector.createLastHourTimeRangeSelector();
		final Label rangeLabel = new Label();
		Button select = new Button("Select", new ClickHandler() {
			public void onClick(ClickEvent event) {
				// An invalid selection is reported by the selector itself and leaves the label
				// unchanged.
				if (!range.isValidTimeRangeSelected()) {
					range.promptInvalidSelection();
					return;
				}
				TimeInterval interval = range.getSelectedTimeInterval();
				// A null interval also leaves the label as it was.
				if (interval != null) {
					// The formatter is fetched on each click, so the theme current at that moment
					// is used.
					DateTimeFormatter formatter = ThemeManager.getInstance().getTheme().getDateTimeFormatter();
					rangeLabel.setText(formatter.getUtcTimeSpan(DateTimeUtil.getTimeFields(interval.getStart()),
							DateTimeUtil.getTimeFields(interval.getEnd())) + " (" + interval.getTimeSpan() + ")");
				}
			}
		});
		VerticalPanel rangePanel = new VerticalPanel();
		rangePanel.setSpacing(4);
		rangePanel.add(range);
		rangePanel.add(select);
		rangePanel.add(rangeLabel);
		Accordion rangeAccordion = new Accordion("Time range");
		rangeAccordion.setWidget(rangePanel);
		addAccordion(rangeAccordion);

		final TimeSpanSelector span = new TimeSpanSelector(TimeUnit.MINUTES);
		// The preset of 90 is in minutes, so the label built below has a value before any edit.
		span.setText("90");
		final Label spanLabel = new Label(span.getTimeSpan().toString());
		SmartChangeManager.attach(span, new SmartChangeHandler() {
			public void onChange(GwtEvent<?> event) {
				// An invalid entry shows a fixed message instead of calling getTimeSpan.
				spanLabel.setText(span.isValid() ? span.getTimeSpan().toString() : "Not a time span");
			}
		});
		VerticalPanel spanPanel = new VerticalPanel();
		spanPanel.setSpacing(4);
		spanPanel.add(span);
		spanPanel.add(spanLabel);
		Accordion spanAccordion = new Accordion("Time span");
		spanAccordion.setWidget(spanPanel);
		addAccordion(spanAccordion);
	}
}
