package ca.syberia.gwt.client.search.tree;

import ca.syberia.gwt.client.model.SearchBean;

/**An interface for building aliases from a SearchBean.
 *  */
public interface TreeAliasStrategy {

/**
 * @param bean
 * Method to implement to generate aliases from the given SearchBean.
 * @return an array of aliases that can be used in a prefix search
 */
String[] getAliases(SearchBean bean);

/**Fixes prefix filters for searching by applying additional formatting
 * to the filter before searching.
 * @param filter
 * @return the formatted prefix filter
 */
String prepareKey(String filter);

}
