/*
 * Names one permission by a URI suffix and a display label, and defines the known permissions as
 * constants. Equality and hashing use only the suffix, so a permission built elsewhere with the
 * same suffix matches the constant, for example in the Set that UserBean holds. The label takes no
 * part in this.
 */
package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

public class UserPermission implements IsSerializable {
	
	private String m_uriSuffix;
	private String m_label;
	
	
	/**
	 * The no-arg constructor exists for GWT RPC deserialization.
	 */
	private UserPermission() {
		
	}
	
	public UserPermission(String uriSuffix, String label) {
		this.m_uriSuffix = uriSuffix;
		this.m_label = label;
	}

	
	public String getUriSuffix() {
		return m_uriSuffix;
	}

	public String getLabel() {
		return m_label;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof UserPermission) {
			// instanceof rejects null before the suffixes are compared.
			return ((UserPermission) obj).m_uriSuffix.equals(this.m_uriSuffix);
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return m_uriSuffix.hashCode();
	}
	
	/**
	 * The suffixes of these constants are all distinct, so no two constants are equal, and each
	 * one lands at its own key in a hash set.
	 */
	public static final UserPermission CONFIGURE_SECURITY 	= new UserPermission("configureSecurity", "Configure Security Settings");
	public static final UserPermission CONFIGURE_SYSTEM 	= new UserPermission("configureSystem", "Configure the System");
	public static final UserPermission COMMAND_SENSOR 		= new UserPermission("commandSensor", "Send Sensor Commands");
	public static final UserPermission DOWNLOAD_LOGS 		= new UserPermission("downloadLogs", "Download System Logs");
	public static final UserPermission DOWNLOAD_SEISMIC		= new UserPermission("downloadSeismic", "Download Seismic Data");
	public static final UserPermission DOWNLOAD_SOH			= new UserPermission("downloadSOH", "Download SOH Data");
	public static final UserPermission RESTART 				= new UserPermission("restart", "Restart the System");
	public static final UserPermission UPGRADE 				= new UserPermission("upgrade", "Install Upgrades");
	public static final UserPermission USER_MAINTENANCE 	= new UserPermission("userMaintenance", "Maintain User Access");
	public static final UserPermission UPLOAD_CONFIG 		= new UserPermission("uploadConfig", "Upload Configuration Data");
}
