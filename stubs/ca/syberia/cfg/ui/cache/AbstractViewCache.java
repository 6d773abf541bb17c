// Stand-in for the Apollo configuration views (ca.syberia.cfg.ui.cache.AbstractViewCache), written from this
// library's callers: a view read from the configuration's statements.
package ca.syberia.cfg.ui.cache;

import ca.syberia.cfg.ConfigurationRdfModelReadOnly;
import ca.syberia.field.NmxField;
import ca.syberia.field.PredefinedTokens;

import java.util.Collection;

public abstract class AbstractViewCache implements ViewCache {

	protected final ConfigurationRdfModelReadOnly m_rdf;

	protected final NmxField m_view;

	protected AbstractViewCache(ConfigurationRdfModelReadOnly rdf, NmxField view) {
		m_rdf = rdf;
		m_view = view;
	}

	public static String getLabel(ConfigurationRdfModelReadOnly rdf, NmxField resource) {
		return rdf.getConfigLabel(resource);
	}

	public String getLabel(ConfigurationRdfModelReadOnly rdf) {
		return getLabel(rdf, m_view);
	}

	public NmxField getResourceModel() {
		return m_rdf.getModelForView(m_view);
	}

	public String getComment() {
		NmxField comment = m_rdf.getObject(m_view, PredefinedTokens.NMX_COMMENT);
		return comment == null ? null : comment.getString();
	}

	public Collection<NmxField> getPermissions() {
		return m_rdf.getObjects(m_view, PredefinedTokens.NMX_PERMISSION);
	}
}
