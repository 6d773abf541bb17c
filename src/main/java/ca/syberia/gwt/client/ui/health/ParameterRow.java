/*
 * Holds one health table row: its name and value HTML, an optional alert image and a placeholder
 * flag. The row index is the only value that can change after construction.
 */
package ca.syberia.gwt.client.ui.health;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;

public class ParameterRow
{
	private int m_row;
	private final HTML m_name;
	private final HTML m_value;
	private final Image m_image;
	private final boolean m_isPlaceholder;

	public ParameterRow(int row, HTML name, HTML value)
	{
		// Rows built this way have no alert image and are never placeholders.
		this(row, name, value, null, false);
	}

	public ParameterRow(int row, HTML name, HTML value, Image image,
			boolean isPlaceholder)
	{
		m_name = name;
		m_value = value;
		m_row = row;
		m_image = image;
		m_isPlaceholder = isPlaceholder;
	}

	/**
	 * Returns the name HTML under the Label type, which HTML extends.
	 */
	public Label getName()
	{
		return m_name;
	}

	public HTML getValue()
	{
		return m_value;
	}

	public int getRow()
	{
		return m_row;
	}

	public void setRow(int row)
	{
		m_row = row;
	}

	public Image getImage()
	{
		return m_image;
	}

	public boolean isPlaceholder()
	{
		return m_isPlaceholder;
	}
}
