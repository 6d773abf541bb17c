package ca.syberia.gwt.client;

import com.google.gwt.event.shared.HandlerManager;

/**
 * A single shared GWT event bus.
 */
public class ApolloEventBus extends HandlerManager {
	
    private static final ApolloEventBus INSTANCE = new ApolloEventBus();

    // convenience method to provide the same consistent bus instance
    public static ApolloEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Private so the shared INSTANCE stays the only bus.
     */
    private ApolloEventBus() {
        // A null source is passed, so the bus supplies no source object of its own.
        super(null);
    }
}
