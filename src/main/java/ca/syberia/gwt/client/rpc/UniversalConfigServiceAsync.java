/*
 * Callback form of UniversalConfigService. Its declared exceptions, including
 * ConfigurationOutOfDateException from doCommand, reach the callback's onFailure rather than being
 * thrown at the call site.
 */
package ca.syberia.gwt.client.rpc;

import ca.syberia.gwt.client.model.UniversalConfigItem;
import ca.syberia.gwt.client.universalConfig.beans.ConfigSearchTreeData;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public interface UniversalConfigServiceAsync {
	public void getTree(String privilege, AsyncCallback<ConfigSearchTreeData> callback);

	public void getItems(String path, AsyncCallback<List<UniversalConfigItem>> callback);

	public void changeValue(String name, String value, AsyncCallback<String> asyncCallback);

	public void doCommand(int operationId, String path, long expectedVersion,
			AsyncCallback<UniversalConfigItem> asyncCallback);
}
