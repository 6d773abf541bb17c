// Stand-in for the Apollo RDF store (ca.syberia.rdf.MultipleValuesException), written from this library's
// callers: one value was asked for where there are several.
package ca.syberia.rdf;

public class MultipleValuesException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MultipleValuesException(String message) {
		super(message);
	}
}
