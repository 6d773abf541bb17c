/*
 * Measures the time since the last browser event as a singleton. monitorAllEvents installs a
 * native preview handler that stamps the current time on every event, and getIdleMillis returns
 * the milliseconds since that stamp. Counting starts at construction, before any event is seen.
 */
package ca.syberia.gwt.client.ui.security;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Event;

public class IdleTime {

    /**
     * Singleton pattern
     */
    @SuppressWarnings( "synthetic-access" )
    private final static IdleTime INSTANCE = new IdleTime();
    
    public static IdleTime instance() {
        return INSTANCE;
    }
    
    private long m_lastActivity = 0;
    
    private HandlerRegistration m_handlerReg = null;
    
    private IdleTime() {
        // Starts counting from construction, so getIdleMillis is defined before any event arrives.
        m_lastActivity = System.currentTimeMillis();
    }

    public void touch() {
        m_lastActivity = System.currentTimeMillis();
    }
    
    public long getIdleMillis() {
        return ( System.currentTimeMillis() - m_lastActivity );
    }
    
    public void monitorAllEvents() {
        // Removes the previous handler first, so repeated calls do not stack handlers.
        stopMonitoringEvents();
        
        m_handlerReg = Event.addNativePreviewHandler( new Event.NativePreviewHandler() {
            public void onPreviewNativeEvent( Event.NativePreviewEvent event ) {
               IdleTime.this.touch();
            }
        } );
    }
    
    public void stopMonitoringEvents() {
        if ( m_handlerReg != null ) {
            m_handlerReg.removeHandler();
        }
    }
    
    
}
