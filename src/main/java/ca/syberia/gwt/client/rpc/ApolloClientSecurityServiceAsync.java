/*
 * Client-side counterpart of ApolloClientSecurityService: each call returns at once and delivers
 * its result to the callback, with logoff's boolean boxed as Boolean.
 */
package ca.syberia.gwt.client.rpc;

import ca.syberia.gwt.client.model.UserBean;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface ApolloClientSecurityServiceAsync {
	public void login(String username, String password, AsyncCallback<UserBean> callback);

	public void logoff(AsyncCallback<Boolean> callback);

	public void getCurrentUser(AsyncCallback<UserBean> callback);

	public void changePassword(String oldPassword, String newPassword, AsyncCallback<Void> callback);
}
