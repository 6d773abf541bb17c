/*
 * A GWT event carrying the previous and the new user, delivered to every UserChangedHandler
 * registered under TYPE. Handlers treat a null new user as nobody logged on.
 */
package ca.syberia.gwt.client.ui.security;

import ca.syberia.gwt.client.model.UserBean;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

public class UserChangedEvent extends GwtEvent<UserChangedEvent.UserChangedHandler> {

	/**
	 * A single shared key, used both to register handlers on the event bus and to route this event
	 * to them.
	 */
	public static final Type<UserChangedHandler>	TYPE	= new Type<UserChangedHandler>();

	private final UserBean							m_oldUser;
	private final UserBean							m_newUser;

	public UserChangedEvent(UserBean oldUser, UserBean newUser) {
		m_oldUser = oldUser;
		m_newUser = newUser;
	}

	@Override
	protected void dispatch(UserChangedHandler handler) {
		handler.onUserChanged(m_oldUser, m_newUser);
	}

	@Override
	public Type<UserChangedHandler> getAssociatedType() {
		return TYPE;
	}

	public static interface UserChangedHandler extends EventHandler {
		void onUserChanged(UserBean oldUser, UserBean newUser);
	}
}
