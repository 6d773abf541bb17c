// Stand-in for the Apollo configuration UI helpers (ca.syberia.cfg.ui.ConfigurationUiHelper), written from this
// library's callers.
package ca.syberia.cfg.ui;

import ca.syberia.cfg.ConfigServiceFinder;
import ca.syberia.cfg.ConfigurationRdfModelReadOnly;
import ca.syberia.field.NmxBoolean;
import ca.syberia.field.NmxField;
import ca.syberia.field.PredefinedTokens;
import ca.syberia.rdf.NmxRdfModel;
import ca.syberia.rdf.Triple;

public final class ConfigurationUiHelper {

	private ConfigurationUiHelper() {
	}

	/**
	 * Adds to the changes the setting of the used flag of each changed resource's parent, where the parent has one.
	 */
	public static void setUsedIfExists(NmxRdfModel changes) {
		ConfigurationRdfModelReadOnly rdf = ConfigServiceFinder.getGlobal().getRdf();
		for (Triple change : changes.getTriples()) {
			NmxField used = rdf.getPartOfType(rdf.getParent(change.getSubjectField()), PredefinedTokens.NMX_TYPE_CONFIG_USED);
			if (used != null && changes.getTriple(used, PredefinedTokens.RDF_VALUE) == null)
				changes.setValue(used, NmxBoolean.get(true), true);
		}
	}
}
