/*
 * Defines the GWT RPC contract for a configuration tree: fetch the tree for a privilege, list the
 * items under a path, change a named value, and run a numbered operation on a path. Every call can
 * raise InvalidPermissionException.
 */
package ca.syberia.gwt.client.rpc;

import ca.syberia.gwt.client.exception.InvalidPermissionException;
import ca.syberia.gwt.client.model.UniversalConfigItem;
import ca.syberia.gwt.client.universalConfig.beans.ConfigSearchTreeData;
import ca.syberia.gwt.client.universalConfig.beans.ConfigurationOutOfDateException;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

public interface UniversalConfigService extends RemoteService {

    static final String RELATIVE_URL = "UniversalConfig";

    public ConfigSearchTreeData getTree(String privilege) throws InvalidPermissionException;

    public List<UniversalConfigItem> getItems(String path) throws InvalidPermissionException;

    public String changeValue(String name, String value) throws InvalidPermissionException;

    /**
     * Takes the version the caller expects the item at path to have, and declares
     * ConfigurationOutOfDateException alongside the permission error.
     */
    public UniversalConfigItem doCommand(int operationId, String path, long expectedVersion)
            throws InvalidPermissionException, ConfigurationOutOfDateException;

}
