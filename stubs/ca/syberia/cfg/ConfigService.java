// Stand-in for an instrument's Apollo configuration service, written from this library's callers (reached by
// ConfigServiceFinder.getConfigService): it keeps the configuration in memory. Apply checks changes and
// stores them; commit keeps the configuration as committed; entries of a template owner are added by copying
// its template or an entry, and deleted, within the owner's minimum and maximum.
package ca.syberia.cfg;

import ca.syberia.cfg.validate.RangeValidator;
import ca.syberia.field.InstrumentId;
import ca.syberia.field.NmxField;
import ca.syberia.field.NmxFieldFactory;
import ca.syberia.field.NmxNumber;
import ca.syberia.field.PredefinedTokens;
import ca.syberia.rdf.NmxRdfModel;
import ca.syberia.rdf.Triple;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigService {

	private final InstrumentId m_instrumentId;

	private volatile ConfigurationRdfModelReadOnly m_rdf;

	private NmxRdfModel m_committed;

	ConfigService(InstrumentId instrumentId, NmxRdfModel model) {
		m_instrumentId = instrumentId;
		m_rdf = new ConfigurationRdfModelReadOnly(model);
		m_committed = new NmxRdfModel(model);
	}

	public InstrumentId getInstrumentId() {
		return m_instrumentId;
	}

	public ConfigurationRdfModelReadOnly getRdf() {
		return m_rdf;
	}

	public ViewGuru getViewGuru() {
		return new ViewGuru(m_rdf.getModel().getSubjects(PredefinedTokens.NMX_TYPE, PredefinedTokens.NMX_TYPE_ENTRY_POINT).get(0));
	}

	/**
	 * Checks the changes of values and stores them.
	 * @throws ConfigResponseException if a value is refused; then nothing is stored
	 */
	public synchronized ConfigResponseList apply(NmxRdfModel changes) throws ConfigResponseException {
		ConfigResponseList errors = new ConfigResponseList();
		for (Triple change : changes.getTriples()) {
			String error = check(change.getSubjectField(), change.getObjectField());
			if (error != null)
				errors.addAll(ConfigResponseList.error(error));
		}
		if (!errors.isEmpty())
			throw new ConfigResponseException(errors);
		for (Triple change : changes.getTriples()) {
			m_rdf.getModel().setValue(change.getSubjectField(), change.getObjectField(), change.isLiteral());
		}
		return new ConfigResponseList();
	}

	private String check(NmxField resource, NmxField value) {
		NmxField oldValue = m_rdf.getValue(resource);
		String invalid = "Invalid value for " + m_rdf.getConfigLabel(resource) + ": " + value.getString();
		if (oldValue == null)
			return "Unknown setting " + resource;
		if (oldValue.isNumber() != value.isNumber() || oldValue.isBoolean() != value.isBoolean()
				|| oldValue.isComplete() != value.isComplete())
			return invalid;
		List<NmxField> validValues = m_rdf.getObjects(resource, PredefinedTokens.NMX_VALID_VALUE);
		if (!validValues.isEmpty() && !validValues.contains(value))
			return invalid + " is not one of its choices";
		if (m_rdf.getValidator(resource) != null && m_rdf.isType(m_rdf.getValidator(resource), PredefinedTokens.NMX_TYPE_VALIDATOR_RANGE)) {
			RangeValidator range = RangeValidator.load(m_rdf.getValidator(resource), m_rdf);
			double number = ((NmxNumber) value).doubleValue();
			if (number < ((NmxNumber) range.getMin()).doubleValue() || number > ((NmxNumber) range.getMax()).doubleValue())
				return invalid + " is not between " + range.getMin() + " and " + range.getMax();
		}
		return null;
	}

	synchronized void commit() {
		m_committed = new NmxRdfModel(m_rdf.getModel());
	}

	synchronized boolean isUncommitted() {
		return !m_committed.equals(m_rdf.getModel());
	}

	/**
	 * Adds an entry to a template owner, a copy of its template or of one of its entries.
	 * @param source the template or an entry
	 * @return the new entry
	 * @throws ConfigResponseException if the source is neither, or the owner has its most entries
	 */
	public synchronized NmxField addEntry(NmxField source) throws ConfigResponseException {
		List<NmxField> templateOwners = m_rdf.getModel().getSubjects(PredefinedTokens.NMX_TEMPLATE, source);
		NmxField owner = templateOwners.isEmpty() ? m_rdf.getParent(source) : templateOwners.get(0);
		if (owner == null || !m_rdf.isType(owner, PredefinedTokens.NMX_TYPE_TEMPLATEOWNER))
			throw new ConfigResponseException(ConfigResponseList.error(source + " is not a template nor a template entry"));
		int max = m_rdf.getNumMaxEntries(owner);
		if (max != -1 && getEntries(owner).size() >= max)
			throw new ConfigResponseException(ConfigResponseList.error(m_rdf.getConfigLabel(owner) + " has at most " + max + " entries"));

		NmxField entry = null;
		for (int i = 1; entry == null || m_rdf.hasStatements(entry); i++) {
			entry = NmxFieldFactory.loadResource(owner + "." + i);
		}
		Map<NmxField, NmxField> copies = new HashMap<NmxField, NmxField>();
		for (NmxField part : getTree(source)) {
			String name = part.toString();
			copies.put(part, NmxFieldFactory.loadResource(part == source ? entry.toString()
					: entry + (name.startsWith(source + ".") ? name.substring(source.toString().length()) : "." + name)));
		}
		NmxRdfModel model = m_rdf.getModel();
		for (Triple triple : model.getTriples()) {
			NmxField copy = copies.get(triple.getSubjectField());
			if (copy != null) {
				NmxField object = copies.getOrDefault(triple.getObjectField(), triple.getObjectField());
				model.add(copy, triple.getPredicateField(), object);
			}
		}
		model.add(owner, PredefinedTokens.NMX_PART, entry);
		m_rdf.metadataChanged();
		return entry;
	}

	/**
	 * Deletes an entry of a template owner, unless it has its fewest entries.
	 */
	public synchronized ConfigResponseList deleteEntry(NmxField entry) {
		NmxField owner = m_rdf.getParent(entry);
		if (owner == null || !m_rdf.isType(owner, PredefinedTokens.NMX_TYPE_TEMPLATEOWNER))
			return ConfigResponseList.error(entry + " is not a template entry");
		int min = m_rdf.getNumMinEntries(owner);
		if (getEntries(owner).size() <= min)
			return ConfigResponseList.error(m_rdf.getConfigLabel(owner) + " has at least " + min + " entries");

		NmxRdfModel model = m_rdf.getModel();
		List<NmxField> tree = getTree(entry);
		for (Triple triple : model.getTriples()) {
			if (tree.contains(triple.getSubjectField()) || triple.getObjectField().equals(entry))
				model.remove(triple);
		}
		m_rdf.metadataChanged();
		return new ConfigResponseList();
	}

	private List<NmxField> getEntries(NmxField owner) {
		return m_rdf.getPartsOfType(owner, m_rdf.getType(m_rdf.getTemplate(owner)));
	}

	/**
	 * @return the resource, its parts, their parts and so on
	 */
	private List<NmxField> getTree(NmxField resource) {
		List<NmxField> tree = new ArrayList<NmxField>();
		tree.add(resource);
		for (int i = 0; i < tree.size(); i++) {
			tree.addAll(m_rdf.getObjects(tree.get(i), PredefinedTokens.NMX_PART));
		}
		return tree;
	}

	public void write(PrintWriter text) {
		m_rdf.getModel().write(text);
	}

	/**
	 * Replaces the configuration, also as committed.
	 * @throws IOException if the text is not a configuration; then the configuration stays
	 */
	public synchronized void replace(Reader text) throws IOException {
		NmxRdfModel model = new NmxRdfModel();
		model.read(text);
		if (model.getSubjects(PredefinedTokens.NMX_TYPE, PredefinedTokens.NMX_TYPE_ENTRY_POINT).isEmpty())
			throw new IOException("The configuration has no entry point");
		m_rdf = new ConfigurationRdfModelReadOnly(model);
		m_committed = new NmxRdfModel(model);
	}
}
