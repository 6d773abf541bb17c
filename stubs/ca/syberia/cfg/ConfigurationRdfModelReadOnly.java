// Stand-in for the Apollo configuration service (ca.syberia.cfg.ConfigurationRdfModelReadOnly), written from
// this library's callers: the questions asked of a configuration's statements (see NmxRdfModel), and the
// mark of its last change of structure (entries added or deleted, the configuration replaced).
// Each resource is its own view: a resource with a value is an item, any other a page.
package ca.syberia.cfg;

import ca.syberia.field.NmxField;
import ca.syberia.field.NmxNumber;
import ca.syberia.field.PredefinedTokens;
import ca.syberia.rdf.MultipleValuesException;
import ca.syberia.rdf.NmxRdfModel;
import ca.syberia.rdf.Triple;
import ca.syberia.util.MonotonicTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigurationRdfModelReadOnly {

	private final NmxRdfModel m_model;

	private volatile long m_lastMetadataChange = MonotonicTime.mark();

	ConfigurationRdfModelReadOnly(NmxRdfModel model) {
		m_model = model;
	}

	NmxRdfModel getModel() {
		return m_model;
	}

	void metadataChanged() {
		m_lastMetadataChange = MonotonicTime.mark();
	}

	public long getLastMetadataChangeMark() {
		return m_lastMetadataChange;
	}

	public boolean isMetadataChanged(long mark) {
		return mark != m_lastMetadataChange;
	}

	/**
	 * @return true if the resource is the subject of a statement
	 */
	public boolean hasStatements(NmxField resource) {
		for (Triple triple : m_model.getTriples()) {
			if (triple.getSubjectField().equals(resource))
				return true;
		}
		return false;
	}

	public NmxField getObject(NmxField subject, NmxField predicate) {
		Triple triple = m_model.getTriple(subject, predicate);
		return triple == null ? null : triple.getObjectField();
	}

	public List<NmxField> getObjects(NmxField subject, NmxField predicate) {
		return m_model.getObjects(subject, predicate);
	}

	public Triple getSingleTriple(NmxField subject, NmxField predicate) {
		return m_model.getTriple(subject, predicate);
	}

	public NmxField getValue(NmxField resource) {
		return getObject(resource, PredefinedTokens.RDF_VALUE);
	}

	/**
	 * @return the label of a resource, else the value its label refers to, else null
	 */
	public String getConfigLabel(NmxField resource) {
		NmxField label = getObject(resource, PredefinedTokens.NMX_LABEL);
		if (label == null) {
			NmxField labelRef = getLabelRef(resource);
			label = labelRef == null ? null : getValue(labelRef);
		}
		return label == null ? null : label.getString();
	}

	public NmxField getLabelRef(NmxField resource) {
		return getObject(resource, PredefinedTokens.NMX_LABEL_REF);
	}

	/**
	 * @return the views whose label is the value of the resource
	 */
	public List<NmxField> getLabelReferrers(NmxField resource) {
		return m_model.getSubjects(PredefinedTokens.NMX_LABEL_REF, resource);
	}

	public NmxField getParent(NmxField resource) {
		List<NmxField> parents = m_model.getSubjects(PredefinedTokens.NMX_PART, resource);
		return parents.isEmpty() ? null : parents.get(0);
	}

	public NmxField getType(NmxField resource) {
		return getObject(resource, PredefinedTokens.NMX_TYPE);
	}

	public boolean isType(NmxField resource, NmxField type) {
		return getObjects(resource, PredefinedTokens.NMX_TYPE).contains(type);
	}

	public boolean isSubClassOf(NmxField type, NmxField superType) {
		for (NmxField next = getObject(type, PredefinedTokens.NMX_SUB_CLASS_OF); next != null; next = getObject(next,
				PredefinedTokens.NMX_SUB_CLASS_OF)) {
			if (next.equals(superType))
				return true;
		}
		return false;
	}

	public List<NmxField> getPartsOfType(NmxField resource, NmxField type) {
		List<NmxField> parts = new ArrayList<NmxField>();
		for (NmxField part : getObjects(resource, PredefinedTokens.NMX_PART)) {
			if (isType(part, type))
				parts.add(part);
		}
		return parts;
	}

	public NmxField getPartOfType(NmxField resource, NmxField type) throws MultipleValuesException {
		List<NmxField> parts = getPartsOfType(resource, type);
		if (parts.size() > 1)
			throw new MultipleValuesException(resource + " has " + parts.size() + " parts of type " + type);
		return parts.isEmpty() ? null : parts.get(0);
	}

	public NmxField getTemplate(NmxField templateOwner) {
		return getObject(templateOwner, PredefinedTokens.NMX_TEMPLATE);
	}

	public int getNumMinEntries(NmxField templateOwner) {
		return getInt(templateOwner, PredefinedTokens.NMX_MIN_ENTRIES, 0);
	}

	/**
	 * @return the most entries the template owner can have, -1 if there is no limit
	 */
	public int getNumMaxEntries(NmxField templateOwner) {
		return getInt(templateOwner, PredefinedTokens.NMX_MAX_ENTRIES, -1);
	}

	public int getTotalDigits(NmxField resource) {
		return getInt(resource, PredefinedTokens.NMX_TOTAL_DIGITS, Integer.MAX_VALUE);
	}

	public int getFractionDigits(NmxField resource) {
		return getInt(resource, PredefinedTokens.NMX_FRACTION_DIGITS, Integer.MAX_VALUE);
	}

	private int getInt(NmxField resource, NmxField predicate, int otherwise) {
		NmxField number = getObject(resource, predicate);
		return number == null ? otherwise : ((NmxNumber) number).intValue();
	}

	public NmxField getValidator(NmxField resource) {
		return getObject(resource, PredefinedTokens.NMX_VALIDATOR);
	}

	public NmxField getValidatorType(NmxField resource) {
		NmxField validator = getValidator(resource);
		return validator == null ? null : getType(validator);
	}

	public List<NmxField> getViewsForModel(NmxField model) {
		return hasStatements(model) ? Collections.singletonList(model) : Collections.<NmxField> emptyList();
	}

	public NmxField getModelForView(NmxField view) {
		return view;
	}
}
