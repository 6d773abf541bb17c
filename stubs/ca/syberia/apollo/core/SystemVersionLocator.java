// Stand-in for the Apollo platform (ca.syberia.apollo.core), written from this library's callers.
package ca.syberia.apollo.core;

import ca.syberia.util.Version;

public interface SystemVersionLocator {

	Version getSystemVersion();
}
