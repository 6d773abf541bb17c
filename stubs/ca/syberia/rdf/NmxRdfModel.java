// Stand-in for the Apollo RDF store (ca.syberia.rdf.NmxRdfModel), written from this library's callers:
// an ordered list of statements, read from and written to text of one statement a line,
//   subject predicate object
// where an object is a resource URI, "text", a number (decimal or 0x hexadecimal) or true/false;
// empty lines and lines starting with # are skipped.
package ca.syberia.rdf;

import ca.syberia.field.NmxBoolean;
import ca.syberia.field.NmxField;
import ca.syberia.field.NmxFieldFactory;
import ca.syberia.field.PredefinedTokens;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NmxRdfModel {

	private final List<Triple> m_triples = new CopyOnWriteArrayList<Triple>();

	public NmxRdfModel() {
	}

	public NmxRdfModel(NmxRdfModel model) {
		m_triples.addAll(model.m_triples);
	}

	public List<Triple> getTriples() {
		return m_triples;
	}

	public boolean isEmpty() {
		return m_triples.isEmpty();
	}

	public void add(NmxField subject, NmxField predicate, NmxField object) {
		m_triples.add(new Triple(subject, predicate, object, !object.isComplete()));
	}

	public void remove(Triple triple) {
		m_triples.remove(triple);
	}

	/**
	 * Sets the value of a resource, in place of the value it had.
	 */
	public void setValue(NmxField resource, NmxField value, boolean isLiteral) {
		Triple triple = new Triple(resource, PredefinedTokens.RDF_VALUE, value, isLiteral);
		for (int i = 0; i < m_triples.size(); i++) {
			Triple old = m_triples.get(i);
			if (old.getSubjectField().equals(resource) && old.getPredicateField().equals(PredefinedTokens.RDF_VALUE)) {
				m_triples.set(i, triple);
				return;
			}
		}
		m_triples.add(triple);
	}

	/**
	 * @return the first statement of the subject and predicate, or null
	 */
	public Triple getTriple(NmxField subject, NmxField predicate) {
		for (Triple triple : m_triples) {
			if (triple.getSubjectField().equals(subject) && triple.getPredicateField().equals(predicate))
				return triple;
		}
		return null;
	}

	public List<NmxField> getObjects(NmxField subject, NmxField predicate) {
		List<NmxField> objects = new ArrayList<NmxField>();
		for (Triple triple : m_triples) {
			if (triple.getSubjectField().equals(subject) && triple.getPredicateField().equals(predicate))
				objects.add(triple.getObjectField());
		}
		return objects;
	}

	public List<NmxField> getSubjects(NmxField predicate, NmxField object) {
		List<NmxField> subjects = new ArrayList<NmxField>();
		for (Triple triple : m_triples) {
			if (triple.getPredicateField().equals(predicate) && triple.getObjectField().equals(object))
				subjects.add(triple.getSubjectField());
		}
		return subjects;
	}

	public void read(Reader text) throws IOException {
		BufferedReader lines = new BufferedReader(text);
		int number = 0;
		for (String line = lines.readLine(); line != null; line = lines.readLine()) {
			number++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] parts = line.split("\\s+", 3);
			if (parts.length < 3)
				throw new IOException("Line " + number + " is not subject predicate object: " + line);
			try {
				add(NmxFieldFactory.loadResource(parts[0]), NmxFieldFactory.loadResource(parts[1]), parseObject(parts[2]));
			}
			catch (NumberFormatException e) {
				throw new IOException("Line " + number + " has a bad number: " + line);
			}
		}
	}

	private static NmxField parseObject(String text) {
		if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\""))
			return NmxFieldFactory.loadLiteral(text.substring(1, text.length() - 1));
		if (text.equals("true") || text.equals("false"))
			return NmxBoolean.get(Boolean.parseBoolean(text));
		if (Character.isDigit(text.charAt(0)) || text.startsWith("-"))
			return NmxFieldFactory.load(text, false);
		return NmxFieldFactory.loadResource(text);
	}

	public void write(PrintWriter text) {
		for (Triple triple : m_triples) {
			NmxField object = triple.getObjectField();
			boolean quoted = !object.isComplete() && !object.isNumber() && !object.isBoolean();
			text.println(triple.getSubjectField() + " " + triple.getPredicateField() + " "
					+ (quoted ? "\"" + object.getString() + "\"" : object.getString()));
		}
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof NmxRdfModel && ((NmxRdfModel) other).m_triples.equals(m_triples);
	}

	@Override
	public int hashCode() {
		return m_triples.hashCode();
	}
}
