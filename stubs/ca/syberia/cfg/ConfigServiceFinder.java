// Stand-in for the Apollo configuration service finder (ca.syberia.cfg.ConfigServiceFinder), written from this
// library's callers: it finds the configuration service of the host's instrument, the only one here, whose
// configuration starts as the sample in configuration.txt beside it.
package ca.syberia.cfg;

import ca.syberia.cfg.ui.cache.ViewCache;
import ca.syberia.cfg.ui.cache.ViewCompositeCache;
import ca.syberia.cfg.ui.cache.ViewItemCache;
import ca.syberia.field.InstrumentId;
import ca.syberia.field.MyInstrumentId;
import ca.syberia.field.NmxField;
import ca.syberia.rdf.NmxRdfModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;

public class ConfigServiceFinder {

	private static final ConfigServiceFinder s_global = new ConfigServiceFinder();

	private final ConfigService m_service;

	private ConfigServiceFinder() {
		NmxRdfModel model = new NmxRdfModel();
		try (Reader in = new InputStreamReader(ConfigServiceFinder.class.getResourceAsStream("configuration.txt"), StandardCharsets.UTF_8)) {
			model.read(in);
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
		m_service = new ConfigService(MyInstrumentId.get(), model);
	}

	public static ConfigServiceFinder getGlobal() {
		return s_global;
	}

	public static ConfigService get(InstrumentId instrumentId) {
		return s_global.getConfigService(instrumentId);
	}

	/**
	 * @return the instrument's configuration service, or null if the instrument has none
	 */
	public ConfigService getConfigService(InstrumentId instrumentId) {
		InstrumentId id = m_service.getInstrumentId();
		return id.getModel() == instrumentId.getModel() && id.getSerial() == instrumentId.getSerial() ? m_service : null;
	}

	public Collection<ViewGuru> getViewGurus() {
		return Collections.singletonList(m_service.getViewGuru());
	}

	public ConfigurationRdfModelReadOnly getRdf() {
		return m_service.getRdf();
	}

	/**
	 * @return the view of a page or an item, or null if the field is neither
	 */
	public ViewCache getViewCache(NmxField view) {
		ConfigurationRdfModelReadOnly rdf = getRdf();
		if (!rdf.hasStatements(view))
			return null;
		return rdf.getValue(view) == null ? new ViewCompositeCache(rdf, view) : new ViewItemCache(rdf, view);
	}

	/**
	 * @return the instrument whose configuration has the resource, or null
	 */
	public InstrumentId getInstrument(NmxField resource) {
		return getRdf().hasStatements(resource) ? m_service.getInstrumentId() : null;
	}

	public boolean isUncommitted() {
		return m_service.isUncommitted();
	}

	public ConfigResponseList commit() throws ConfigResponseException {
		m_service.commit();
		return new ConfigResponseList();
	}

	/**
	 * Changes here take effect at once, with no notifications left to wait for.
	 * @return true
	 */
	public boolean waitForAllNotifications(long millis) {
		return true;
	}
}
