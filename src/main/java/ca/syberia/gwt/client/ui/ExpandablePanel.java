package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A panel with a caption header: clicking the header expands or collapses the content.
 * Subclasses may refuse expansion through {@link #isExpandAllowed(boolean)}.
 */
public class ExpandablePanel extends Composite {

	private static final String STYLE_NAME = "nmx-expandable-panel";
	private static final String EXPANDED = "expanded";

	private final Widget m_header;
	private final SimplePanel m_content = new SimplePanel();
	/**
	 * Starts expanded, which matches the EXPANDED dependent style added in the constructor;
	 * setExpanded keeps the two in step.
	 */
	private boolean m_expanded = true;

	public ExpandablePanel(Widget header) {
		m_header = header;
		// Wrapping the header in a FocusPanel lets any widget toggle the panel, even one with no
		// click events of its own.
		FocusPanel headerPanel = new FocusPanel(header);
		headerPanel.setStyleName(STYLE_NAME + "-header");
		headerPanel.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (m_expanded) {
					collapse();
				} else {
					expand();
				}
			}
		});
		m_content.setStyleName(STYLE_NAME + "-content");

		FlowPanel panel = new FlowPanel();
		panel.add(headerPanel);
		panel.add(m_content);
		initWidget(panel);
		// This has to follow initWidget, which supplies the element to style.
		// addStyleDependentName comes after it, because setStyleName replaces every style name
		// already set.
		setStyleName(STYLE_NAME);
		addStyleDependentName(EXPANDED);
	}

	public Widget getHeaderWidget() {
		return m_header;
	}

	public void setWidget(Widget content) {
		m_content.setWidget(content);
	}

	public boolean isExpanded() {
		return m_expanded;
	}

	/**
	 * Shows the content, if {@link #isExpandAllowed(boolean)} allows it.
	 */
	public void expand() {
		// Only expansion is checked, so collapsing is always allowed. Passing true asks the
		// subclass to tell the user why it refuses.
		if (isExpandAllowed(true)) {
			setExpanded(true);
		}
	}

	public void collapse() {
		setExpanded(false);
	}

	/**
	 * @param tellUser whether to tell the user why expansion is refused
	 * @return whether the content may be shown
	 */
	protected boolean isExpandAllowed(boolean tellUser) {
		return true;
	}

	/**
	 * Keeps the flag, the content's visibility and the dependent style in step, e.g.
	 * "nmx-expandable-panel-expanded". It makes no check of its own, so callers decide.
	 */
	private void setExpanded(boolean expanded) {
		m_expanded = expanded;
		m_content.setVisible(expanded);
		setStyleDependentName(EXPANDED, expanded);
	}
}
