// Stand-in for the Apollo RDF store (ca.syberia.rdf.Triple), written from this library's callers:
// a statement subject - predicate - object.
package ca.syberia.rdf;

import ca.syberia.field.NmxField;

import java.util.Objects;

public final class Triple {

	private final NmxField m_subject;
	private final NmxField m_predicate;
	private final NmxField m_object;
	private final boolean m_literal;

	public Triple(NmxField subject, NmxField predicate, NmxField object, boolean literal) {
		m_subject = subject;
		m_predicate = predicate;
		m_object = object;
		m_literal = literal;
	}

	public NmxField getSubjectField() {
		return m_subject;
	}

	public NmxField getPredicateField() {
		return m_predicate;
	}

	public NmxField getObjectField() {
		return m_object;
	}

	/**
	 * @return true if the object is a literal value rather than a resource
	 */
	public boolean isLiteral() {
		return m_literal;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Triple))
			return false;
		Triple triple = (Triple) other;
		return triple.m_subject.equals(m_subject) && triple.m_predicate.equals(m_predicate) && triple.m_object.equals(m_object);
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_subject, m_predicate, m_object);
	}
}
