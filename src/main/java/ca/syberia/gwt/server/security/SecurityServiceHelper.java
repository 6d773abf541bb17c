/*
 * Static helpers that check a session's permissions and read the user id from the credential
 * stored under the "client" session attribute.
 */
package ca.syberia.gwt.server.security;

import ca.syberia.gwt.client.exception.InvalidPermissionException;
import ca.syberia.util.GlobalServiceLocator;
import ca.syberia.web.security.LocalCredentials;
import ca.syberia.web.security.Permission;
import ca.syberia.web.security.SecurityLocator;
import ca.syberia.web.security.UserAuthorization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class SecurityServiceHelper {

  private SecurityServiceHelper() {
  }


  /**
   * Returns only true. A denied check throws InvalidPermissionException naming the user and the
   * permission label.
   */
  public static boolean hasPermission(HttpServletRequest request, Permission permission)
      throws InvalidPermissionException {

    UserAuthorization auth =
        ((SecurityLocator) GlobalServiceLocator.getServiceLocator()).getUserAuthorization();

    HttpSession session = request.getSession();

    // A missing UserAuthorization service counts as a denied permission.
    if (auth == null || auth.userHasPermission(session, permission) == false) {
      throw new InvalidPermissionException(getUserIdFor(session), permission.getLabel());
    }

    return true;
  }


  public static String getUserIdFor(HttpSession session) {
    LocalCredentials credential = (LocalCredentials)session.getAttribute("client");
    // Returns null when no credential is stored in the session.
    return (credential == null ? null : credential.getUserID());
  }
}
