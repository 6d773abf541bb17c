// Stand-in for the Apollo configuration validators (ca.syberia.cfg.validate.RangeValidator), written from this
// library's callers: the least and the greatest value a number may have.
package ca.syberia.cfg.validate;

import ca.syberia.cfg.ConfigurationRdfModelReadOnly;
import ca.syberia.field.NmxField;
import ca.syberia.field.PredefinedTokens;

public class RangeValidator {

	private final NmxField m_min;
	private final NmxField m_max;

	private RangeValidator(NmxField min, NmxField max) {
		m_min = min;
		m_max = max;
	}

	public static RangeValidator load(NmxField validator, ConfigurationRdfModelReadOnly rdf) {
		return new RangeValidator(rdf.getObject(validator, PredefinedTokens.NMX_MIN), rdf.getObject(validator, PredefinedTokens.NMX_MAX));
	}

	public NmxField getMin() {
		return m_min;
	}

	public NmxField getMax() {
		return m_max;
	}
}
