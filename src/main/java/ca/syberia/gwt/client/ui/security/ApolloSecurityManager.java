/*
 * Holds the logged-in user as a lazily created singleton and answers permission checks. Once a
 * user is set, a timer checks every minute and logs out after 30 minutes without browser activity,
 * using IdleTime. A polling RPC with a 60-second period refreshes the user from the server.
 * setCurrentUser is where login state changes: it starts or stops the timer and the polling and
 * fires UserChangedEvent. init makes one check for an existing login and then suspends polling
 * until a user turns up.
 */
package ca.syberia.gwt.client.ui.security;

import ca.syberia.gwt.client.ApolloEventBus;
import ca.syberia.gwt.client.model.UserBean;
import ca.syberia.gwt.client.model.UserPermission;
import ca.syberia.gwt.client.util.AsyncHandler;
import ca.syberia.gwt.client.util.rpc.ApolloClientSecurityServiceUtil;
import ca.syberia.gwt.client.util.rpc.command.RpcCommand;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandBuilder;
import ca.syberia.gwt.client.util.rpc.command.RpcServiceInvocation;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import net.mygwt.ui.client.widget.Info;

public class ApolloSecurityManager {


    /**
     * Returns the single {@link ApolloSecurityManager} instance. Will initialize the instance.
     * 
     * @return
     */
    public static ApolloSecurityManager getInstance() {
        // Passes true, so the first call through here also runs init.
        return getInstance( true );
    }

    private static ApolloSecurityManager s_instance = null;

    /**
     * Provider for an instance
     * 
     * @param theInitializeFlag flag to initialize the instance if it hasn't been instantiated
     * @return
     */
    public static ApolloSecurityManager getInstance( boolean theInitializeFlag ) {
        // The flag only matters on the first call; later calls return the existing instance
        // unchanged. With false, the caller has to run init.
        if ( s_instance == null ) {
            s_instance = new ApolloSecurityManager();
            if ( theInitializeFlag ) {
                s_instance.init();
            }
        }
        return s_instance;
    }


    private UserBean m_currentUser = null;
    private final Timer m_idleCheckTimer;

    /**
     * Periodic call to check if still logged in
     */
    private final RpcCommand<UserBean> m_loginCheckRpc;

    private ApolloSecurityManager() {
        // Track user activity so an idle session gets logged off
        IdleTime.instance().monitorAllEvents();
        m_idleCheckTimer = new Timer() {

            @Override
            public void run() {


                // 30 * 60 * 1000 = 1,800,000 ms. Since this runs every 60 s, logout comes between
                // 30 and 31 minutes after the last event.
                if ( IdleTime.instance().getIdleMillis() > ( 30 * 60 * 1000 ) ) {
                    logout();
                }
            }
        };

        // Period 60 * 1000 = 60,000 ms. A null user from the server goes to setCurrentUser, so a
        // session ended on the server logs the client off.
        m_loginCheckRpc = new RpcCommandBuilder<UserBean>().setPeriod( 60 * 1000 ).setAsyncHandler(
            new AsyncHandler<UserBean>() {

                public void handleFailure( Throwable caught ) {
                    GWT.log( "Failed checking current logged in state", caught );
                }

                public void handleSuccess( UserBean user ) {
                    setCurrentUser( user );
                }
            } ).createRpcCommand( new RpcServiceInvocation<UserBean>() {

            public void invoke( AsyncCallback<UserBean> callback ) {
                ApolloClientSecurityServiceUtil.getInstance().getCurrentUser( callback );
            }

        } );
    }

    /**
     * Issues the first request, then suspends the repeats; setCurrentUser resumes them once a user
     * appears.
     */
    public void init() {
        // Initial one call to check if we have an active login
        m_loginCheckRpc.call();
        m_loginCheckRpc.suspend();
    }

    public boolean isUserLogged() {
        return ( m_currentUser != null );
    }

    public boolean isAllowed( UserPermission thePermission ) {
        if ( thePermission == null ) {
            // A null permission means no restriction and is allowed even when nobody is logged on.
            return true;
        }

        return ( ( m_currentUser != null ) && m_currentUser.getPermissions().contains( thePermission ) );
    }

    public void logout() {

        // Asynchronous: local state is cleared only when the server answers true, and a false
        // answer is passed to handleFailure with no cause, so it is only logged.
        new RpcCommandBuilder<Boolean>().setAsyncHandler( new AsyncHandler<Boolean>() {

            public void handleFailure( Throwable caught ) {
                GWT.log( "Failed to logout", caught );
            }

            public void handleSuccess( Boolean input ) {
                if ( input ) {
                    setCurrentUser( null );
                } else {
                    handleFailure( null );
                }
            }
        } ).createRpcCommand( new RpcServiceInvocation<Boolean>() {

            public void invoke( AsyncCallback<Boolean> callback ) {
                ApolloClientSecurityServiceUtil.getInstance().logoff( callback );
            }
        } ).call();

    }

    public void setCurrentUser( UserBean theNewUser ) {
        // Does nothing when the user is unchanged by equals, so polling that returns the same user
        // every minute shows no popup and fires no event.
        if ( ( ( m_currentUser == null ) && ( theNewUser == null ) ) ||
            ( ( m_currentUser != null ) && m_currentUser.equals( theNewUser ) ) )
        {
            return;
        }

        final UserBean oldUser = m_currentUser;
        m_currentUser = theNewUser;

        if ( theNewUser != null ) {
            Info.show( "Log On Sucessful",
                "You have successfully logged on using the {0} user account.", theNewUser.getUsername() );

            m_idleCheckTimer.scheduleRepeating( 60 * 1000 );

            // Resumes polling if init left it suspended; otherwise checks straight away.
            if ( m_loginCheckRpc.isSuspended() ) {
                m_loginCheckRpc.resume();
            } else {
                m_loginCheckRpc.call();
            }
        } else {
            Info.show( "Log Off Successful", "You have successfully logged off.", "" );
            m_idleCheckTimer.cancel();
            m_loginCheckRpc.suspend();
        }

        // Fires after the field is updated, so listeners that call isUserLogged see the new state.
        ApolloEventBus.getInstance().fireEvent( new UserChangedEvent( oldUser, theNewUser ) );
    }

    public static void notifyUserOfFeatureLocked() {
        Info.show( "Feature Locked",
            "Please log on using an account that has the necessary permissions to access this feature.", "" );
    }

}
