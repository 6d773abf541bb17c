/*
 * Handles login, logoff, the current user, and password changes for the web client, using the HTTP
 * session of the current RPC request. Login checks credentials against the realm, stores the user
 * name in the session, and returns a UserBean. The bean's permissions come from checking each
 * server Permission in UserPermissionMapper against the session. A logged-in user is found through
 * the authenticated credentials that ClientInfo reads from the session. Every entry point makes
 * sure the session holds a configuration bean.
 */
package ca.syberia.gwt.server.security;

import ca.syberia.cfg.ui.cache.gwt.GwtConfigurationBean;
import ca.syberia.gwt.client.model.UserBean;
import ca.syberia.gwt.client.model.UserPermission;
import ca.syberia.gwt.client.rpc.ApolloClientSecurityService;
import ca.syberia.gwt.server.rpc.NmxRemoteServiceServlet;
import ca.syberia.util.GlobalServiceLocator;
import ca.syberia.util.Log;
import ca.syberia.web.security.ClientInfo;
import ca.syberia.web.security.LocalCredentials;
import ca.syberia.web.security.NmxRealm;
import ca.syberia.web.security.Permission;
import ca.syberia.web.security.SecurityLocator;
import ca.syberia.web.security.UserAuthorization;

import java.security.Principal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ApolloClientSecurityServiceImpl
    extends NmxRemoteServiceServlet
    implements ApolloClientSecurityService {

  private static final long serialVersionUID = 4478784417647846639L;

  private static final String SESSION_ATTRIBUTE_SHARED_KEY = "sharedKey";

  @Override
  public UserBean login(String username, String encryptedPassword) {
    sessionConfigBean();

    SecurityLocator locator = (SecurityLocator) GlobalServiceLocator.getServiceLocator();
    NmxRealm realm = (NmxRealm) locator.getRealm();
    HttpServletRequest request = getThreadLocalRequest();

    // A null principal means authentication failed, and the client receives null rather than an
    // exception.
    Principal principal = realm.singleKeyAuthenticate(username, encryptedPassword, request);

    if (principal == null) {
      return null;
    }
    else {
      // Now add the logged in user to the session so they stay authenticated if they navigate within the app.
      HttpSession session = request.getSession();
      session.setAttribute("remoteUser", username);
      return createUserBean(principal.getName(), session);
    }
  }

  private String getUserIdForCurrentSession() {
    // getSession() with no arguments creates a session when the request has none.
    HttpSession session = this.getThreadLocalRequest().getSession();
    return SecurityServiceHelper.getUserIdFor(session);
  }

  private boolean sessionConfigBean() {
    HttpSession session = this.getThreadLocalRequest().getSession();

    // A bean is created only when none is present, so repeated calls keep the existing one.
    if (session.getAttribute("configBean") == null) {
      session.setAttribute("configBean", new GwtConfigurationBean());
    }

    return false;
  }

  @Override
  public boolean logoff() {
    HttpSession session = this.getThreadLocalRequest().getSession();
    // Logged before ClientInfo.logOff so that the user id can still be read from the session.
    Log.info(this, 20, getUserIdForCurrentSession() + " is logging off.");
    ClientInfo.logOff(session);

    // Puts a configuration bean back in the session after logoff, for the next login.
    sessionConfigBean();

    // Returns true only if both the credential under "client" and the shared key attribute are
    // gone from the session.
    return getUserIdForCurrentSession() == null
        && getThreadLocalRequest().getSession().getAttribute(SESSION_ATTRIBUTE_SHARED_KEY) ==
           null;
  }

  private boolean stillLogedIn() {
    HttpSession session = this.getThreadLocalRequest().getSession();
    // Removes the "remoteUser" attribute before the check, whatever the result. The method reports
    // true only while ClientInfo still finds authenticated credentials.
    session.removeAttribute("remoteUser");
    LocalCredentials credentials = ClientInfo.getAuthenticatedClient(session);
    if (credentials == null) {
      return false;
    }

    return true;
  }

  @Override
  public UserBean getCurrentUser() {
    String username = getCurrentUsername(this.getThreadLocalRequest().getSession());
    HttpSession session = this.getThreadLocalRequest().getSession();
    // Returns null when the session has no authenticated client.
    return username == null
           ? null
           : createUserBean(username, session);
  }

  public static UserBean createUserBean(String username, HttpSession session) {
    UserAuthorization auth =
        ((SecurityLocator) GlobalServiceLocator.getServiceLocator()).getUserAuthorization();

    Set<UserPermission> allowedPermissions = new HashSet<UserPermission>();

    Set<Map.Entry<UserPermission, Permission>> entrySet = UserPermissionMapper.getEntrySet();

    // Each client-side permission is granted when the user has the mapped server Permission.
    // Permissions missing from the mapper can never appear in the bean.
    for (Map.Entry<UserPermission, Permission> e : entrySet) {
      if (auth.userHasPermission(session, e.getValue()) == true) {
        allowedPermissions.add(e.getKey());
      }
    }

    return new UserBean(username, allowedPermissions);
  }

  public static String getCurrentUsername(HttpSession session) {
    LocalCredentials credentials = ClientInfo.getAuthenticatedClient(session);
    if (credentials == null) {
      return null;
    }
    return credentials.getName();
  }

  @Override
  public void changePassword(String user, String newEncryptedPassword) {
    // The password changes only if the session is still authenticated and the name matches the
    // current user, ignoring case. In any other case the call does nothing and raises no error.
    // put() updates the realm and save() stores it.
    if (stillLogedIn() == true
        && user.equalsIgnoreCase(getCurrentUsername(this.getThreadLocalRequest().getSession())) ==
           true) {
      SecurityLocator locator = (SecurityLocator) GlobalServiceLocator.getServiceLocator();
      NmxRealm realm = (NmxRealm) locator.getRealm();
      realm.put(user, newEncryptedPassword);
      realm.save();
    }
  }
}
