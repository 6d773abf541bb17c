/*
 * A toolbar menu button that lets the user log on, log off or change password, and keeps its
 * caption and its menu entries in step with the current user. The constructor registers this item
 * for user-changed events on the shared event bus and then builds the menu. On each user change
 * the caption is set to the user's name, or back to the log-on caption when there is no user, and
 * the log-on and log-off entries are enabled or disabled by asking the security manager whether a
 * user is logged on.
 */
package ca.syberia.gwt.client.ui.security;

import ca.syberia.gwt.client.ApolloEventBus;
import ca.syberia.gwt.client.model.UserBean;
import ca.syberia.gwt.client.ui.StyleHelper;
import ca.syberia.gwt.client.ui.widgets.CustomToolItem;

import net.mygwt.ui.client.event.BaseEvent;
import net.mygwt.ui.client.event.SelectionListener;
import net.mygwt.ui.client.widget.menu.Menu;
import net.mygwt.ui.client.widget.menu.MenuItem;

public class LogOnToolItem extends CustomToolItem
implements
	UserChangedEvent.UserChangedHandler
{
	private static final String		LOG_ON					= "Log On";

	final ChangePasswordDialog		m_changePasswordDialog	= new ChangePasswordDialog();

	private MenuItem				m_logOn;
	private MenuItem				m_logOff;

	public LogOnToolItem() {
		super(MENU, "nmx-toolitem");

		setText(LOG_ON);
		setIconStyle(StyleHelper.CSS.iconLogon());

		ApolloEventBus.getInstance().addHandler(UserChangedEvent.TYPE, this);
		createMenu();
	}

	private void createMenu() {
		final Menu menu = new Menu();
		menu.add(createLogOn());
		menu.add(createLogOff());
		menu.add(createChangePassword());
		// m_logOn and m_logOff are assigned only inside createLogOn and createLogOff, so this call
		// must come after both menu entries are created.
		setLogOnOrOff();
		menu.setSubMenuAlign("br");

		setMenu(menu);
	}

	/**
	 * Exactly one of the two entries is enabled at a time: log-on when nobody is logged on,
	 * log-off otherwise.
	 */
	private void setLogOnOrOff() {
		if (ApolloSecurityManager.getInstance().isUserLogged()) {
			m_logOn.disable();
			m_logOff.enable();
		} else {
			m_logOn.enable();
			m_logOff.disable();
		}
	}

	private MenuItem createLogOn() {
		m_logOn = new MenuItem(MenuItem.PUSH);
		m_logOn.setText(LOG_ON);
		m_logOn.addSelectionListener(new SelectionListener() {

			public void widgetSelected(BaseEvent be) {
				LogOnDialog.getInstance().open();
			}
		});

		return m_logOn;
	}

	private MenuItem createLogOff() {
		m_logOff = new MenuItem(MenuItem.PUSH);
		m_logOff.setText("Log Off");
		m_logOff.addSelectionListener(new SelectionListener() {

			public void widgetSelected(BaseEvent be) {
				ApolloSecurityManager.getInstance().logout();
			}
		});

		return m_logOff;
	}

	private MenuItem createChangePassword() {
		final MenuItem changePassword = new MenuItem(MenuItem.PUSH);
		changePassword.setText("Change Password");
		changePassword.addSelectionListener(new SelectionListener() {

			public void widgetSelected(BaseEvent be) {
				m_changePasswordDialog.open();
				m_changePasswordDialog.clear(true);
			}
		});

		return changePassword;
	}

	@Override
	public void onUserChanged(UserBean oldUser, UserBean newUser) {
		// A null new user means nobody is logged on. Otherwise the caption shows the user name
		// wrapped in bold and italic tags.
		if (newUser == null) {
			setText(LOG_ON);
		} else {
			setText("<b><i>" + newUser.getUsername() + "</i></b>");
		}
		setLogOnOrOff();
	}

}
