/*
 * Shows a fixed text label followed by an image in one horizontal row, both aligned to the
 * vertical middle. The image starts hidden and is given its source, shown and hidden only through
 * its own methods.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;

/**
 * A label with an icon after its text; the icon is hidden until shown.
 */
public class IconizedLabel extends Composite {

	private final Label	m_label;
	private final Image	m_image	= new Image();

	public IconizedLabel(String text) {
		m_label = new Label(text);
		// Hiding the image before it goes into the panel means an image with no URL set yet stays
		// out of sight until showImage is called.
		m_image.setVisible(false);

		final HorizontalPanel panel = new HorizontalPanel();
		panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		panel.add(m_label);
		panel.add(m_image);
		initWidget(panel);
	}

	public void makeBold() {
		StyleHelper.makeBold(m_label);
	}

	public void setImageUrl(String url) {
		m_image.setUrl(url);
	}

	public void showImage() {
		m_image.setVisible(true);
	}

	public void hideImage() {
		m_image.setVisible(false);
	}
}
