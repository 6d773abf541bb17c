// Stand-in for the Apollo configuration views (ca.syberia.cfg.ui.cache.ViewItemCache), written from this
// library's callers: an item, shown as a check box for a boolean value, a list for a value with valid values,
// otherwise a text box.
package ca.syberia.cfg.ui.cache;

import ca.syberia.cfg.ConfigurationRdfModelReadOnly;
import ca.syberia.field.NmxField;
import ca.syberia.field.NmxFieldFactory;
import ca.syberia.field.PredefinedTokens;

import java.util.ArrayList;
import java.util.List;

public class ViewItemCache extends AbstractViewCache {

	private static final int TEXT_BOX = 1;
	private static final int CHECK_BOX = 2;
	private static final int LIST_BOX = 3;

	public ViewItemCache(ConfigurationRdfModelReadOnly rdf, NmxField view) {
		super(rdf, view);
	}

	public int getType() {
		if (m_rdf.getValue(getResourceModel()).isBoolean())
			return CHECK_BOX;
		return m_rdf.getObjects(getResourceModel(), PredefinedTokens.NMX_VALID_VALUE).isEmpty() ? TEXT_BOX : LIST_BOX;
	}

	public NmxField getUnits() {
		return m_rdf.getObject(getResourceModel(), PredefinedTokens.NMX_UNITS);
	}

	public boolean isLiteral() {
		return m_rdf.getSingleTriple(getResourceModel(), PredefinedTokens.RDF_VALUE).isLiteral();
	}

	/**
	 * @return the valid values, each as { value, label }
	 */
	public List<NmxField[]> getValidValues(ConfigurationRdfModelReadOnly rdf) {
		List<NmxField[]> values = new ArrayList<NmxField[]>();
		for (NmxField value : rdf.getObjects(getResourceModel(), PredefinedTokens.NMX_VALID_VALUE)) {
			values.add(new NmxField[] { value, NmxFieldFactory.loadLiteral(rdf.getConfigLabel(value)) });
		}
		return values;
	}
}
