package ca.syberia.gwt.client.search.tree;

import ca.syberia.gwt.client.model.SearchBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A simple search strategy that splits words based on spaces. <br />
 * Splits words based on string split by " ".
 */
public class SpaceSplitAlias implements TreeAliasStrategy {

/**
 * {@inheritDoc}.
 * @return {@inheritDoc}
 */
@Override
public String[] getAliases(SearchBean bean) {
	//We want to generate more aliases
	Set<String> aliases = new HashSet<String>();

	//Don't forget we have to split all aliases too
	splitBeanNameIntoAliases(bean, aliases);
	// The bean's aliases must not be null.
	splitExistingAliasesIntoMoreAliases(bean, aliases);

	String[] answer = new String[aliases.size()];
	aliases.toArray(answer);

	return answer;
}

@Override
public String prepareKey(String key) {
	// Aliases are lowercased, so the key is too. null passes through so that it still means no
	// filter.
	return key == null ? key : key.toLowerCase();
}

private void splitBeanNameIntoAliases(SearchBean bean, Set<String> aliases) {
	split(bean.getName(), aliases);
}

private void splitExistingAliasesIntoMoreAliases(SearchBean bean, Set<String> aliases) {
	String[] existingAliases = bean.getAliases();

	for (String existingAlias : existingAliases) {
		split(existingAlias, aliases);
	}
}

private void split(String stringToAlias, Set<String> aliases) {
	// The split is on single spaces. For example, "Red Apple" gives "red" and "apple".
	Collections.addAll(aliases, stringToAlias.toLowerCase().split(" "));
}

}
