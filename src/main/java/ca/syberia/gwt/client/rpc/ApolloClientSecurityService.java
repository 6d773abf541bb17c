/*
 * Defines the synchronous GWT RPC contract for logging in and out, reading the current user and
 * changing a password; RELATIVE_URL holds a service path string.
 */
package ca.syberia.gwt.client.rpc;

import ca.syberia.gwt.client.model.UserBean;

import com.google.gwt.user.client.rpc.RemoteService;

public interface ApolloClientSecurityService extends RemoteService {

    static final String RELATIVE_URL = "SecurityService";

    public UserBean login(String username, String password);

    public boolean logoff();

    public UserBean getCurrentUser();

    public void changePassword(String oldPassword, String newPassword);

}
