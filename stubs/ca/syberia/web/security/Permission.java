// Stand-in for the Apollo sign-in service's permissions (ca.syberia.web.security.Permission), written from
// this library's callers. The realm file names a user's permissions by these constant names.
package ca.syberia.web.security;

public enum Permission {

	CONFIGURE_SECURITY("Configure Security Settings"),
	CONFIGURE_SYSTEM("Configure the System"),
	COMMAND_SENSOR("Send Sensor Commands"),
	DOWNLOAD_LOGS("Download System Logs"),
	DOWNLOAD_SEISMIC("Download Seismic Data"),
	DOWNLOAD_SOH("Download SOH Data"),
	RESTART("Restart the System"),
	UPGRADE("Install Upgrades"),
	USER_MAINTENANCE("Maintain User Access"),
	UPLOAD_CONFIG("Upload Configuration Data");

	private final String m_label;

	private Permission(String label) {
		m_label = label;
	}

	public String getLabel() {
		return m_label;
	}
}
