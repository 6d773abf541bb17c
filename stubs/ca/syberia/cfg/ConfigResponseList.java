// Stand-in for the Apollo configuration service (ca.syberia.cfg.ConfigResponseList), written from this
// library's callers: the messages of a configuration change; it succeeded if none is an error.
package ca.syberia.cfg;

import java.util.ArrayList;

public class ConfigResponseList extends ArrayList<ConfigResponse> {

	private static final long serialVersionUID = 1L;

	public interface MessageBuilder {
		String getString(ConfigResponseList responses);
	}

	/** One message a line. */
	public static final MessageBuilder MULTI_LINE_MESSAGE_BUILDER = new MessageBuilder() {
		public String getString(ConfigResponseList responses) {
			StringBuilder text = new StringBuilder();
			for (ConfigResponse response : responses) {
				text.append(text.length() == 0 ? "" : "\n").append(response);
			}
			return text.toString();
		}
	};

	public String getString(MessageBuilder builder) {
		return builder.getString(this);
	}

	public boolean isSuccess() {
		for (ConfigResponse response : this) {
			if (response.getMessageType() == ConfigResponse.MessageType.ERROR)
				return false;
		}
		return true;
	}

	static ConfigResponseList error(String message) {
		ConfigResponseList responses = new ConfigResponseList();
		responses.add(new ConfigResponse(ConfigResponse.MessageType.ERROR, ConfigResponse.ActivityType.PROPOSE, null, "", message));
		return responses;
	}

	@Override
	public String toString() {
		return getString(MULTI_LINE_MESSAGE_BUILDER);
	}
}
