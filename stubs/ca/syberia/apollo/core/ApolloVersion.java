// Stand-in for the Apollo platform (ca.syberia.apollo.core), written from this library's callers.
package ca.syberia.apollo.core;

public final class ApolloVersion {

	private ApolloVersion() {
	}

	public static String getCOPYRIGHT() {
		return ApolloHost.setting("copyright");
	}
}
