package ca.syberia.gwt.client.navigation;

/**
 * Navigator.blockNavigation calls this right after it sets the wait flag.
 */
public interface NavigationBlockedHandler {
    void unBlockNavigation();
}
