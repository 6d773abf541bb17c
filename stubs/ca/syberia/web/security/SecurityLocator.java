// Stand-in for the Apollo platform (ca.syberia.web.security.SecurityLocator), written from this library's callers.
package ca.syberia.web.security;

public interface SecurityLocator {

	NmxRealm getRealm();

	UserAuthorization getUserAuthorization();
}
