/*
 * Keeps a single client-wide handler that reacts to failed RPC calls. An InvocationException
 * suspends each registered command that is started and not already suspended, tells observers, and
 * starts a timer that calls getVersion every two seconds. While those probes fail, a wait dialog
 * explains the lost connection. The first success stops the timer, dismisses the dialog, reloads
 * the page if the server reports a version different from the one fetched at startup, then resumes
 * exactly the commands this handler suspended and tells observers. An incompatible-service
 * exception is reported to the user once per page load.
 */
package ca.syberia.gwt.client.util;

import ca.syberia.gwt.client.ui.AlertDialog;
import ca.syberia.gwt.client.ui.WaitDialog;
import ca.syberia.gwt.client.util.rpc.ApplicationServiceUtil;
import ca.syberia.gwt.client.util.rpc.command.AbstractRpcCommand;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.IncompatibleRemoteServiceException;
import com.google.gwt.user.client.rpc.InvocationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Suspends registered RPC commands when the server connection is lost and resumes them once it is re-established.
 */
public class RpcInvocationExceptionHandler
{

    public static final String NO_CONNECTION_HTML = "<br>"
            + "<p>The connection to the server has been interrupted.<br><br>Reasons may include:</p>"
            + "<ul><li>- the server has been shut down; or</li>"
            + "<li>- your computer has lost network connectivity.</li></ul>"
            + "Attempts to re-establish the connection will continue until a connection is established or this window is closed.<br>";

    /**
     * Milliseconds between connectivity probes; the first probe runs one interval after
     * suspension.
     */
    private static final int RPC_INTERVAL = 2000;
    private static RpcInvocationExceptionHandler s_instance;

    private final ConnectivityTestRpcCommand m_connectivityTestCommand;
    /**
     * Maps each registered command to whether this handler suspended it. Only TRUE entries are
     * resumed, so commands suspended elsewhere stay suspended.
     */
    private final Map<AbstractRpcCommand<?>, Boolean> m_rpcCommandMap = new HashMap<AbstractRpcCommand<?>, Boolean>();

    private final Collection<RpcInvocationObserver> m_observers = new ArrayList<RpcInvocationObserver>();
    /**
     * True from suspendRpc until resumeRpc, so repeated connection failures suspend and notify
     * only once.
     */
    private boolean m_invocationExceptionWarned;
    /**
     * Never cleared, so the incompatible-version alert appears at most once.
     */
    private boolean m_incompatibleVersionWarned;
    /**
     * Null until the startup getVersion call returns; while it is null, a reconnect never triggers
     * a reload.
     */
    private String m_applicationVersion;

    public static RpcInvocationExceptionHandler getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new RpcInvocationExceptionHandler();
        }
        return s_instance;
    }

    private RpcInvocationExceptionHandler()
    {
        m_connectivityTestCommand = new ConnectivityTestRpcCommand(RPC_INTERVAL);
        // The version is fetched at construction so that a later reconnect can compare it with the
        // server's.
        getApplicationVersion();
    }

    private void getApplicationVersion()
    {
        AsyncCallback<String> callback = new AsyncCallback<String>()
        {

            @Override
            public void onSuccess(String version)
            {
                m_applicationVersion = version;

            }

            @Override
            public void onFailure(Throwable caught)
            {
                Window.alert(caught.getMessage());
            }
        };
        ApplicationServiceUtil.service().getVersion(callback);
    }

    public void addRpcCommand(AbstractRpcCommand<?> command)
    {
        // Registering again resets the flag to FALSE, which drops any pending resume for that
        // command.
        m_rpcCommandMap.put(command, Boolean.FALSE);
    }

    public void removeRpcCommand(AbstractRpcCommand<?> command)
    {
        m_rpcCommandMap.remove(command);
    }

    public void addRpcInvocationObserver(RpcInvocationObserver observer)
    {
        m_observers.add(observer);
    }

    public void removeRpcInvocationObserver(RpcInvocationObserver observer)
    {
        m_observers.remove(observer);
    }

    private void suspendRpcCommands()
    {
        for (AbstractRpcCommand<?> command : m_rpcCommandMap.keySet())
        {
            if (command.isStarted() && !command.isSuspended())
            {
                // Replacing the value of an existing key is not a structural change, so updating
                // during keySet iteration does not throw.
                m_rpcCommandMap.put(command, Boolean.TRUE);
                command.suspend();
            }
        }
    }

    private void resumeRpcCommands()
    {
        for (AbstractRpcCommand<?> command : m_rpcCommandMap.keySet())
        {
            boolean suspendedByHandler = m_rpcCommandMap.get(command).booleanValue();
            if (suspendedByHandler)
            {
                m_rpcCommandMap.put(command, Boolean.FALSE);
                command.resume();
            }
        }
    }

    /**
     * 
     * @param t
     * @return true if this has been handled and processing of error should stop
     */
    public boolean handleException(Throwable t)
    {
        // InvocationException marks a lost connection: polling starts, and the caller should stop
        // its own error handling.
        if (t instanceof InvocationException)
        {
            GWT.log("RPC call resulted in exception", t);
            suspendRpc();
            return true;
        }
        else if (t instanceof IncompatibleRemoteServiceException)
        {
            if (!m_incompatibleVersionWarned)
            {
                // Display this warning to the user only the first time it is seen
                m_incompatibleVersionWarned = true;
                AlertDialog.show(t);
            }
            return true; // do not burden the application with error when this is expected to be seen
        }
        // The caller handles any other exception.
        return false;
    }

    void suspendRpc()
    {
        // Order matters here: commands are suspended before observers hear of it, and polling
        // starts last.
        if (!m_invocationExceptionWarned)
        {
            suspendRpcCommands();
            m_invocationExceptionWarned = true;
            for (RpcInvocationObserver observer : m_observers)
            {
                observer.rpcSuspended();
            }
            m_connectivityTestCommand.start();
        }
    }

    void resumeRpc()
    {
        if (m_invocationExceptionWarned)
        {
            // Cleared here so that a later InvocationException suspends again.
            m_invocationExceptionWarned = false;
            resumeRpcCommands();
            for (RpcInvocationObserver observer : m_observers)
            {
                observer.rpcResumed();
            }
        }
    }

    public interface RpcInvocationObserver
    {
        /**
         * Called after the handler disables the processing of RPCs
         */
        void rpcSuspended();

        /**
         * Called after the handler enabled RPCs
         */
        void rpcResumed();
    }

    private class ConnectivityTestRpcCommand
    {
        /**
         * Identity key for WaitDialog, so this class waits on and dismisses only its own entry.
         */
        final Object m_invocationObject = new Object();
        final WaitDialog m_dialog = WaitDialog.getInstance();
        final AsyncCallback<String> m_callback;
        private final int m_testIntervalMillis;
        private final Timer m_timer;

        public ConnectivityTestRpcCommand(int testIntervalMillis)
        {
            m_testIntervalMillis = testIntervalMillis;
            m_callback = createCallback();
            m_timer = new Timer()
            {
                @Override
                public void run()
                {
                    // Each tick sends getVersion as a connectivity probe, and the reply goes to
                    // m_callback.
                    ApplicationServiceUtil.service().getVersion(m_callback);
                }
            };
        }

        private AsyncCallback<String> createCallback()
        {
            AsyncCallback<String> callback = new AsyncCallback<String>()
            {

                @Override
                public void onFailure(Throwable e)
                {
                    // Failures arrive every two seconds, so the dialog is built only when it is
                    // not already waiting on this key.
                    if (!m_dialog.isWaitingFor(m_invocationObject))
                    {
                        String html = NO_CONNECTION_HTML + e.getMessage();
                        if (e.getCause() != null)
                        {
                            final String spacer = " :: ";
                            // For a message "m" with a cause, this appends "m :: <cause> :: "
                            // after the fixed HTML.
                            html = html + spacer + e.getCause() + spacer;
                        }
                        resetWaitDialog();
                        m_dialog.wait(m_invocationObject, html);
                    }
                }

                @Override
                public void onSuccess(String version)
                {
                    // Stopping first ensures that no further probe is sent once the server
                    // answers.
                    stop();

                    m_dialog.done(m_invocationObject);

                    // A null startup version or an equal one skips the reload; a different one
                    // reloads the page so that the client matches the server.
                    if (m_applicationVersion != null && !m_applicationVersion.equals(version))
                    {
                        // The application needs to be upgraded to the new version on the server
                        GWT.log("Reloading to upgrade to " + version + " from " + m_applicationVersion);
                        reload();
                    }
                    resumeRpc();
                }
            };

            return callback;
        }

        private void reload()
        {
            Window.Location.reload();
        }

        public final void start()
        {
            // Repeats every m_testIntervalMillis until stop cancels it.
            m_timer.scheduleRepeating(m_testIntervalMillis);
        }

        final void stop()
        {
            m_timer.cancel();
        }

        protected void resetWaitDialog()
        {
            // Clears whatever the dialog last showed, then titles and sizes it for the disconnect
            // message.
            m_dialog.clear();
            m_dialog.setText("Server disconnected");
            m_dialog.setSize("40%", "250px");
        }

    }

}
