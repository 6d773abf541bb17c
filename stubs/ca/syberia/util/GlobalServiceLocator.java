// Stand-in for the Apollo platform's service locator (ca.syberia.util.GlobalServiceLocator): it hands out
// the stand-in host, ca.syberia.apollo.core.ApolloHost, which implements the locators this library casts to.
package ca.syberia.util;

import ca.syberia.apollo.core.ApolloHost;

public final class GlobalServiceLocator {

	private static final Object s_locator = new ApolloHost();

	private GlobalServiceLocator() {
	}

	public static Object getServiceLocator() {
		return s_locator;
	}
}
