// Stand-in for the Apollo configuration service (ca.syberia.cfg.ConfigResponseException), written from this
// library's callers: a configuration change was refused, for the reasons in its responses.
package ca.syberia.cfg;

public class ConfigResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ConfigResponseList m_responses;

	public ConfigResponseException(ConfigResponseList responses) {
		super(responses.toString());
		m_responses = responses;
	}

	public ConfigResponseList getConfigResponses() {
		return m_responses;
	}
}
