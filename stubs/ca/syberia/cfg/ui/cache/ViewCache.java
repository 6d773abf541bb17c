// Stand-in for the Apollo configuration views (ca.syberia.cfg.ui.cache.ViewCache), written from this library's callers.
package ca.syberia.cfg.ui.cache;

import ca.syberia.cfg.ConfigurationRdfModelReadOnly;
import ca.syberia.field.NmxField;

import java.util.Collection;

public interface ViewCache {

	String getLabel(ConfigurationRdfModelReadOnly rdf);

	/**
	 * @return the permissions that let a user see the view; none if anyone may
	 */
	Collection<NmxField> getPermissions();
}
