/*
 * Contract for prefix lookups over Searchable items, with a full-set query and an all-matching
 * prefix test.
 */
package ca.syberia.gwt.client.search;

import ca.syberia.gwt.client.model.Searchable;

import java.util.Set;

public interface PrefixSearchable {

public abstract Set<? extends Searchable> get(String prefix);

public abstract Set<? extends Searchable> getAll();

public abstract boolean equivalantToAll(String prefix);
}
