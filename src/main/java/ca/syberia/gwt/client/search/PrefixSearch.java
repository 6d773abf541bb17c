package ca.syberia.gwt.client.search;

import ca.syberia.gwt.client.model.Searchable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A class to perform prefix searches over a Set of things that implement Searchable.
 * 
 */
public class PrefixSearch implements PrefixSearchable {

private static final long serialVersionUID = 1L;

//For getting what we need fast
private final Map<String, Set<Searchable>> m_map = new HashMap<String, Set<Searchable>>();

/**
 * This one set is returned for every miss, and hit sets are the live index buckets, so callers
 * must not modify what get returns.
 */
private final Set<Searchable> m_emptyList = new HashSet<Searchable>();

private final Set<Searchable> m_allThings;

public PrefixSearch(Set<Searchable> searchData) {
	m_allThings = searchData;

	//Initialize Prefix Search
	for (Searchable thing : m_allThings) {
		//For some reason we got a null from the list
		if (thing == null)
			continue;

		// Only one-character buckets are built up front; longer ones are built on demand by
		// decompose. Every name must be non-empty, or substring throws.
		getAndInitializeSet(thing.getName().substring(0, 1)).add(thing);
	}
}

@Override
public Set<Searchable> getAll() {
	return m_allThings;
}

/**
 * {@inheritDoc}.
 * @param prefix {@inheritDoc}
 * @return {@inheritDoc}
 */
@Override
public Set<Searchable> get(String prefix) {
	if (equivalantToAll(prefix))
		return getAll();

	// Results are cached: a prefix that is decomposed once is answered from the map afterwards.
	Set<Searchable> answer = m_map.get(prefix);

	//Decompose the list I need if it doesn't exist
	if (answer == null)
		decompose(prefix);

	answer = m_map.get(prefix);

	//Just return an empty list if it's still not in there.
	if (answer == null)
		answer = m_emptyList;

	return answer;
}

@Override
public boolean equivalantToAll(String prefix) {
	return prefix == null || prefix.length() == 0;
}

/**
 * Return the sequence of characters at the start of this prefix that have a map entry
 * 
 * @param prefix
 * @return
 */
private int getDecomposedLength(String prefix) {
	int i;
	for (i = 0; i < prefix.length(); i++) {
		String key = prefix.substring(0, i + 1);
		if (m_map.get(key) == null) {
			//If there is no list for this node, then
			//we don't have the bits we need to decompose the rest of the prefix
			break;
		}
	}

	// This is the length of the longest leading part of prefix that has a bucket. With buckets "a"
	// and "ab", prefix "abcd" gives 2.
	return i;

}

/**
 * @param prefix Splits up the initial lists.
 */
private void decompose(String prefix) {
	// Zero means no bucket exists for the first character, so nothing can match. Full length means
	// the bucket already exists.
	int decomposedLength = getDecomposedLength(prefix);

	//If there's nothing to decompose, then don't bother
	if (decomposedLength == 0 || decomposedLength == prefix.length())
		return;

	//We now need that list.
	Set<Searchable> listToDecompose = getAndInitializeSet(prefix.substring(0, decomposedLength));

	//Now we need to decompose it until we have everything decomposed up to prefix
	for (Searchable next : listToDecompose) {
		String nodeName = next.getName();

		// This splits the whole deepest bucket, not just the items matching prefix. With bucket
		// "ab", prefix "abc" and names "abd" and "abcx", it fills "abd" and "abc". Names shorter
		// than prefix stop at their own length.
		for (int j = decomposedLength + 1; j <= prefix.length() && j <= nodeName.length(); j++) {
			getAndInitializeSet(nodeName.substring(0, j)).add(next);
		}
	}
}

private Set<Searchable> getAndInitializeSet(String key) {
	Set<Searchable> set = m_map.get(key);

	if (set == null) {
		set = new HashSet<Searchable>();
		m_map.put(key, set);
	}

	return set;
}

}
