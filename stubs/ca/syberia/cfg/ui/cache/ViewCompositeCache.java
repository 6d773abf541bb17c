// Stand-in for the Apollo configuration views (ca.syberia.cfg.ui.cache.ViewCompositeCache), written from this
// library's callers: a page; its parts with a value are its items, its other parts its pages.
package ca.syberia.cfg.ui.cache;

import ca.syberia.cfg.ConfigurationRdfModelReadOnly;
import ca.syberia.field.NmxField;
import ca.syberia.field.PredefinedTokens;

import java.util.ArrayList;
import java.util.List;

public class ViewCompositeCache extends AbstractViewCache {

	public ViewCompositeCache(ConfigurationRdfModelReadOnly rdf, NmxField view) {
		super(rdf, view);
	}

	public List<NmxField> getViewComposites() {
		return getParts(false);
	}

	public List<NmxField> getViewItems() {
		return getParts(true);
	}

	private List<NmxField> getParts(boolean items) {
		List<NmxField> parts = new ArrayList<NmxField>();
		for (NmxField part : m_rdf.getObjects(m_view, PredefinedTokens.NMX_PART)) {
			if ((m_rdf.getValue(part) != null) == items)
				parts.add(part);
		}
		return parts;
	}

	/**
	 * @return the model if it holds template entries, otherwise null
	 */
	public NmxField getModelForTemplateOwner() {
		NmxField model = getResourceModel();
		return m_rdf.isType(model, PredefinedTokens.NMX_TYPE_TEMPLATEOWNER) ? model : null;
	}
}
