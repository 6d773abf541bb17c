/*
 * An OK/Cancel dialog that asks for a user name and password and reports the outcome to an
 * optional handler. createWidget builds a three-row table: instructions, user name and password.
 * Pressing Enter acts like the OK button. Both buttons call the handler, if one has been set
 * through setHandler, and then close the dialog. With no handler the dialog simply closes.
 */
package ca.syberia.gwt.client.ui.security;

import ca.syberia.gwt.client.ui.AbstractOkCancelDialog;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class SimpleLoginDialog extends AbstractOkCancelDialog {

	private static final String		HUNDRED_PERCENT		= "100%";

	private TextBox					m_usernameText;
	private PasswordTextBox			m_passwordText;
	private SimpleLoginHandler		m_handler;

	public SimpleLoginDialog(String title) {
		super(title);
	}

	@Override
	protected void onLoad() {
		// m_usernameText is assigned only in createWidget, so this assumes the widget has been
		// built before the dialog loads.
		m_usernameText.setFocus(true);
		super.onLoad();
	}

	@Override
	protected void onKeyPress(Event event) {
		int keyCode = DOM.eventGetKeyCode(event);
		switch (keyCode) {
			// Enter submits the same way as the OK button. The key press is still passed on to the
			// superclass afterwards.
			case KeyCodes.KEY_ENTER:
				okButtonSelected();
				break;
			default:
				break;
		}

		super.onKeyPress(event);
	}

	@Override
	protected Widget createWidget() {
		final FlexTable flexTable = new FlexTable();
		flexTable.setCellSpacing(20);
		flexTable.setSize(HUNDRED_PERCENT, HUNDRED_PERCENT);

		Label instructionsLabel = new Label("Please enter your user name and password:");
		flexTable.setWidget(0, 0, instructionsLabel);
		flexTable.getFlexCellFormatter().setColSpan(0, 0, 2);

		Label usernameLabel = new Label("User name:");
		flexTable.setWidget(1, 0, usernameLabel);
		m_usernameText = new TextBox();
		flexTable.setWidget(1, 1, m_usernameText);
		m_usernameText.setFocus(true);
		m_usernameText.setWidth(HUNDRED_PERCENT);

		Label passwordLabel = new Label("Password:");
		flexTable.setWidget(2, 0, passwordLabel);
		m_passwordText = new PasswordTextBox();
		flexTable.setWidget(2, 1, m_passwordText);
		flexTable.getFlexCellFormatter().setColSpan(2, 1, 2);
		m_passwordText.setWidth(HUNDRED_PERCENT);

		return flexTable;
	}

	@Override
	protected void cancelButtonSelected() {
		if (m_handler != null) {
			m_handler.handleLoginCancel();
		}

		close();
	}

	@Override
	protected void okButtonSelected() {
		if (m_handler != null) {
			// Both values are trimmed, so any leading or trailing spaces typed in the password are
			// dropped before the handler receives it.
			m_handler.handleLoginOk(m_usernameText.getText().trim(), m_passwordText.getText().trim());
		}

		close();
	}

	public void setHandler(SimpleLoginHandler hanlder) {
		m_handler = hanlder;
	}

	/**
	 * Callbacks for the two outcomes. Each fires once per button press, just before the dialog
	 * closes.
	 */
	public interface SimpleLoginHandler {
		void handleLoginOk(String username, String password);

		void handleLoginCancel();
	}

}
