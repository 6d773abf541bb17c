/*
 * Shows a single shared message dialog. showDialog sets the caption, the HTML message and the icon
 * style, stores optional OK and Cancel commands, then opens the dialog. Pressing either button
 * closes the dialog first, then runs the matching stored command if there is one. Because the one
 * instance is reused, each showDialog call overwrites the commands and icon left by the previous
 * call.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

public class UserMessageDialog extends AbstractOkCancelDialog
{

	public enum MessageType
	{
		WARNING, ERROR, INFO
	};

	/**
	 * Created lazily on the first getInstance call and shared by all later callers.
	 */
	private static UserMessageDialog s_instance = null;

	private HTML m_messageLabel;
	private Spacer m_icon;
	private Command m_onOkCommand;
	private Command m_onCancelCommand;

	// use getInstance and showDialog to display the dialog
	public static UserMessageDialog getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new UserMessageDialog();
		}
		return s_instance;
	}

	private UserMessageDialog()
	{
		super("");
		setStyleName(StyleHelper.CSS.userMessageDialog());

	}

	private void setOnOkAction(Command command)
	{
		m_onOkCommand = command;
	}

	private void setOnCancelAction(Command command)
	{
		m_onCancelCommand = command;

	}

	/**
	 * Relies on createWidget having already built m_messageLabel and m_icon.
	 */
	private void setMessage(String text, String message, MessageType messageType)
	{

		// update fields
		setText(text);
		m_messageLabel.setHTML(message);

		String iconStyle = null;

		// remove all possible icon styles
		m_icon.removeStyleName(StyleHelper.CSS.iconWarning());
		// All three icon styles are removed because the instance is reused; otherwise an earlier
		// icon style would stay next to the new one.
		m_icon.removeStyleName(StyleHelper.CSS.iconError());
		m_icon.removeStyleName(StyleHelper.CSS.iconInformation());

		switch (messageType)
		{
		case WARNING:
			iconStyle = StyleHelper.CSS.iconWarning();
			break;
		case ERROR:
			iconStyle = StyleHelper.CSS.iconError();
			break;
		// Covers INFO. A null messageType makes the switch throw a NullPointerException.
		default:
			iconStyle = StyleHelper.CSS.iconInformation();
			break;
		}
		m_icon.addStyleName(iconStyle);

	}

	@Override
	protected void cancelButtonSelected()
	{
		// The dialog is closed before the command runs, so a command that calls showDialog again
		// reopens the shared instance rather than having it closed afterwards.
		super.close();
		if (m_onCancelCommand != null)
			m_onCancelCommand.execute();
	}

	@Override
	protected void okButtonSelected()
	{
		super.close();
		if (m_onOkCommand != null)
			m_onOkCommand.execute();
	}

	@Override
	protected Widget createWidget()
	{
		HorizontalPanel panel = new HorizontalPanel();

		m_icon = new Spacer();
		m_icon.setStyleName(StyleHelper.CSS.icon());
		panel.add(m_icon);

		m_messageLabel = new HTML();
		panel.add(m_messageLabel);

		return panel;
	}

	public void showDialog(String text, String message, MessageType messageType)
	{

		// The null commands also clear any commands stored by an earlier call.
		showDialog(text, message, messageType, null, null); // no actions
	}

	public void showDialog(String text, String message, MessageType messageType, Command okCommand,
			Command cancelCommand)
	{

		setMessage(text, message, messageType);
		setOnOkAction(okCommand);
		setOnCancelAction(cancelCommand);

		super.showDialog();

	}

}
