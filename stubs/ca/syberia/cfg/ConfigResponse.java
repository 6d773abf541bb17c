// Stand-in for the Apollo configuration service (ca.syberia.cfg.ConfigResponse), written from this library's
// callers: a message about a configuration change, shown as "TYPE: message".
package ca.syberia.cfg;

import ca.syberia.field.NmxField;

public class ConfigResponse {

	public enum MessageType {
		INFO, WARNING, ERROR
	}

	public enum ActivityType {
		PROPOSE, ACCEPT, COMMIT
	}

	private final MessageType m_messageType;
	private final String m_message;

	/**
	 * The activity, the resource and its label are not kept: nothing here reads them.
	 */
	public ConfigResponse(MessageType messageType, ActivityType activityType, NmxField resource, String label, String message) {
		m_messageType = messageType;
		m_message = message;
	}

	public MessageType getMessageType() {
		return m_messageType;
	}

	@Override
	public String toString() {
		return m_messageType + ": " + m_message;
	}
}
