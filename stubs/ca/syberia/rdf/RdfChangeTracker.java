// Stand-in for the Apollo RDF store (ca.syberia.rdf.RdfChangeTracker), written from this library's callers:
// collects the statements of a change to the configuration.
package ca.syberia.rdf;

public class RdfChangeTracker {

	private final NmxRdfModel m_dataChanges = new NmxRdfModel();

	public NmxRdfModel getDataChanges() {
		return m_dataChanges;
	}
}
