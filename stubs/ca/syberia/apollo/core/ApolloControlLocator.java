// Stand-in for the Apollo platform (ca.syberia.apollo.core), written from this library's callers.
package ca.syberia.apollo.core;

public interface ApolloControlLocator {

	ApolloControl getApolloControl();
}
