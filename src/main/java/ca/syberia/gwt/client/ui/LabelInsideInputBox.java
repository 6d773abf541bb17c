package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.TextBox;

/**
 * Shows a label inside an input box until the user types into it.
 */
public class LabelInsideInputBox
{
	private LabelInsideInputBox()
	{
	}

	/**
	 * @param textBox the box to show the label in
	 * @param label the text shown while the box is empty
	 */
	public static void create(TextBox textBox, String label)
	{
		// The placeholder is not kept; it is built only for what its constructor does to the box.
		new TextBoxPlaceholder(textBox, label);
	}
}
