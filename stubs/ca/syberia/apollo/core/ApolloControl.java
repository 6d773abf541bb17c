// Stand-in for the Apollo platform's control (ca.syberia.apollo.core), written from this library's callers.
package ca.syberia.apollo.core;

public interface ApolloControl {

	void exitNoPowerDown();
}
