/*
 * Maps each client-side UserPermission to the server Permission it stands for.
 * ApolloClientSecurityServiceImpl walks this map to decide which permissions to put in a UserBean.
 */
package ca.syberia.gwt.server.security;

import ca.syberia.gwt.client.model.UserPermission;
import ca.syberia.web.security.Permission;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserPermissionMapper {

  /**
   * Filled once by the static initializer with ten one-to-one pairs. After that it is only read.
   */
  private static final Map<UserPermission, Permission> PERMISSIONS = new HashMap<UserPermission, Permission>();


  static {
    PERMISSIONS.put(UserPermission.CONFIGURE_SECURITY, Permission.CONFIGURE_SECURITY);
    PERMISSIONS.put(UserPermission.CONFIGURE_SYSTEM, Permission.CONFIGURE_SYSTEM);
    PERMISSIONS.put(UserPermission.COMMAND_SENSOR, Permission.COMMAND_SENSOR);
    PERMISSIONS.put(UserPermission.DOWNLOAD_LOGS, Permission.DOWNLOAD_LOGS);
    PERMISSIONS.put(UserPermission.DOWNLOAD_SEISMIC, Permission.DOWNLOAD_SEISMIC);
    PERMISSIONS.put(UserPermission.DOWNLOAD_SOH, Permission.DOWNLOAD_SOH);
    PERMISSIONS.put(UserPermission.RESTART, Permission.RESTART);
    PERMISSIONS.put(UserPermission.UPGRADE, Permission.UPGRADE);
    PERMISSIONS.put(UserPermission.USER_MAINTENANCE, Permission.USER_MAINTENANCE);
    PERMISSIONS.put(UserPermission.UPLOAD_CONFIG, Permission.UPLOAD_CONFIG);
  }


  public static Permission getPermission(UserPermission userPermission) {
    // Returns null for a UserPermission that has no mapping.
    return PERMISSIONS.get(userPermission);
  }

  public static Set<Map.Entry<UserPermission, Permission>> getEntrySet() {
    // Returns the HashMap's own entry view rather than a copy, and its iteration order is not
    // defined.
    return PERMISSIONS.entrySet();
  }
}
