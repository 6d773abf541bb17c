/*
 * Holds client-wide navigation state in a lazily created singleton: an enabled flag, a wait flag,
 * the selected context object and an optional blocked handler. Navigation counts as allowed only
 * when it is enabled and not waiting. Helpers pull the selected instrument or group out of either
 * a context-changed event or the stored selection. tryUnblock polls the wait flag on a timer
 * before it runs a deferred command.
 */
package ca.syberia.gwt.client.navigation;

import ca.syberia.gwt.client.context.ContextObject;
import ca.syberia.gwt.client.context.ContextObjectChangedEvent;
import ca.syberia.gwt.client.event.UiEvent;
import ca.syberia.gwt.client.model.InstrumentBean;
import ca.syberia.gwt.client.model.InstrumentGroupBean;

import com.google.gwt.user.client.Timer;

public class Navigator {

    private static Navigator s_instance = null;

    private boolean m_navigationEnabled = true;
    private NavigationBlockedHandler m_handler;
    private boolean m_wait;
    private ContextObject m_selectedObject;

    /**
     * The instance is created on the first call, and every later caller gets that same instance.
     */
    public static Navigator getInstance() {
        if (s_instance == null) {
            s_instance = new Navigator();
        }
        return s_instance;
    }

    private Navigator() {
    }

    public void setNavigationEnabled(boolean enabled) {
        m_navigationEnabled = enabled;
    }

    public boolean isNavigationEnabled() {
        // Both flags matter: setNavigationEnabled(true) alone does not allow navigation while the
        // wait flag is set.
        return m_navigationEnabled && !isWait();
    }

    /**
     * Returns null for any event other than a context-object change, and also when the changed
     * object is not an InstrumentObject.
     */
    public InstrumentBean getSelectedInstrument(UiEvent event) {
        if (ContextObjectChangedEvent.EVENT_NAME.equals(event.getName())) {
            ContextObjectChangedEvent e = (ContextObjectChangedEvent) event;
            ContextObject selectedObject = e.getContextObject();
            return getSelectedInstrument(selectedObject);
        }
        return null;
    }

    private InstrumentBean getSelectedInstrument(ContextObject selectedObject) {
        if (selectedObject instanceof InstrumentObject) {
            return ((InstrumentObject) selectedObject).getInstrument();
        }
        return null;
    }

    public InstrumentBean getSelectedInstrument() {
        return getSelectedInstrument(m_selectedObject);
    }

    /**
     * Follows the same pattern as getSelectedInstrument, but matches only InstrumentGroupObject
     * selections.
     */
    public InstrumentGroupBean getSelectedGroup(UiEvent event) {
        if (ContextObjectChangedEvent.EVENT_NAME.equals(event.getName())) {
            ContextObjectChangedEvent e = (ContextObjectChangedEvent) event;
            ContextObject selectedObject = e.getContextObject();
            return getSelectedGroup(selectedObject);
        }
        return null;
    }

    public InstrumentGroupBean getSelectedGroup() {
        return getSelectedGroup(m_selectedObject);
    }

    private InstrumentGroupBean getSelectedGroup(ContextObject selectedObject) {
        if (selectedObject instanceof InstrumentGroupObject) {
            return ((InstrumentGroupObject) selectedObject).getGroup();
        }
        return null;
    }

    /**
     * With a handler, this sets the wait flag before calling it, so isNavigationEnabled reads
     * false during the call. Without a handler, it only sets the enabled flag to true and leaves
     * the wait flag untouched.
     */
    public void blockNavigation() {
        if (m_handler != null) {
            setWaiting(true);
            m_handler.unBlockNavigation();
        } else {
            setNavigationEnabled(true);
        }
    }

    public void setNavigationBlockedHandler(NavigationBlockedHandler handler) {
        m_handler = handler;
    }

    public void setWaiting(boolean wait) {
        setWait(wait);
    }

    public boolean isWaiting() {
        return isWait();
    }

    public interface NavigationCommand {
        public void execute();
    }

    private static final int UNBLOCK_CHECK_INTERVAL_MILLIS = 500;

    // Polls until the wait flag clears, then runs the command if navigation is enabled.
    public void tryUnblock(final NavigationCommand command) {
        // Each call starts its own repeating timer, so two calls made before the flag clears will
        // both run their commands once it does.
        Timer timer = new Timer() {
            @Override
            public void run() {
                if (!isWait()) {
                    // Cancelling first stops further ticks. If navigation is disabled at that
                    // moment, the command is dropped rather than retried.
                    cancel();
                    if (isNavigationEnabled()) {
                        command.execute();
                    }
                }
            }
        };
        timer.scheduleRepeating(UNBLOCK_CHECK_INTERVAL_MILLIS);
    }

    public void setWait(boolean wait) {
        m_wait = wait;
    }

    public boolean isWait() {
        return m_wait;
    }

    public ContextObject getSelectedObject() {
        return m_selectedObject;
    }

    public void setSelectedObject(ContextObject selectedObject) {
        m_selectedObject = selectedObject;
    }

}
