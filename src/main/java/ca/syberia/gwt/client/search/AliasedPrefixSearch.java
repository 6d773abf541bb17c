/*
 * Wraps a PrefixSearch so that Aliased objects are found by any of their aliases as well as by
 * their own name. The constructor expands the input into one alias mapper per alias, plus each
 * original object, and indexes that set. get queries the index and maps each hit back to its real
 * object, while an all-matching prefix returns the original, unexpanded set.
 */
package ca.syberia.gwt.client.search;

import ca.syberia.gwt.client.model.Aliased;
import ca.syberia.gwt.client.model.Searchable;

import java.util.HashSet;
import java.util.Set;

/**
 * Performs a prefix Search over a set of objects that implement the Aliased interface.
 * 
 */
public class AliasedPrefixSearch implements PrefixSearchable {

private static final long serialVersionUID = 1L;

private final Set<? extends Searchable> m_rawData;

private final PrefixSearch m_prefixSearch;

public AliasedPrefixSearch(Set<? extends Searchable> searchData) {
	m_rawData = searchData;

	m_prefixSearch = new PrefixSearch(expandAliases(searchData));
}

/**
 * {@inheritDoc}.
 * @param prefix {@inheritDoc}
 * @return {@inheritDoc}
 */
@Override
public Set<? extends Searchable> get(String prefix) {
	if (equivalantToAll(prefix))
		return getAll();

	// Several aliases of one object can match the same prefix, e.g. aliases "fox" and "fo" for
	// prefix "f"; the HashSet in resolveAliases keeps that object only once.
	return resolveAliases(m_prefixSearch.get(prefix));
}

/**
 * {@inheritDoc}.
 * @return {@inheritDoc}
 */
@Override
public Set<? extends Searchable> getAll() {
	return m_rawData;
}

private Set<Searchable> expandAliases(Set<? extends Searchable> aliased) {
	Set<Searchable> answer = new HashSet<Searchable>(aliased.size());
	for (Searchable o : aliased) {
		if (o instanceof Aliased) {
			Aliased next = (Aliased) o;
			for (int j = 0; j < next.getAliases().length; j++) {
				String aliasName = next.getAliases()[j];
				answer.add(new SearchableAliasMapper(aliasName, next));
			}
		}

		// Added even when the object has aliases, so its own name stays searchable.
		answer.add(o);
	}

	return answer;
}

private Set<Searchable> resolveAliases(Set<Searchable> aliased) {
	Set<Searchable> answer = new HashSet<Searchable>();

	for (Searchable o : aliased) {
		if (o instanceof SearchableAliasMapper) {
			Searchable real = ((SearchableAliasMapper) o).getReal();
			answer.add(real);
			continue;
		}

		answer.add(o);
	}

	return answer;
}

@Override
public boolean equivalantToAll(String prefix) {
	return m_prefixSearch.equivalantToAll(prefix);
}

private static class SearchableAliasMapper implements Searchable {

	private final String m_name;

	private final Aliased m_real;

	public SearchableAliasMapper(String name, Aliased realThing) {
		m_name = name;
		m_real = realThing;
	}

	@Override
	public String getName() {
		return m_name;
	}

	public Aliased getReal() {
		return m_real;
	}

}

}
