/*
 * Log-on dialog, shared through getInstance and extended by ChangePasswordDialog. OK shows an
 * authenticating status, disables input and runs authenticate. authenticate hashes the password,
 * GETs a key from /key, hashes again with that key and calls the login RPC. A non-null user goes
 * to loginSuccesful, which sets the user in ApolloSecurityManager and closes; a null user goes to
 * loginFailed. open refuses to reopen while the dialog is showing, and close always resets the
 * fields.
 */
package ca.syberia.gwt.client.ui.security;

import ca.syberia.gwt.client.model.UserBean;
import ca.syberia.gwt.client.ui.AbstractOkCancelDialog;
import ca.syberia.gwt.client.util.AsyncHandler;
import ca.syberia.gwt.client.util.rpc.ApolloClientSecurityServiceUtil;
import ca.syberia.gwt.client.util.rpc.command.RpcCommand;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandBuilder;
import ca.syberia.gwt.client.util.rpc.command.RpcServiceInvocation;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import net.mygwt.ui.client.widget.Info;

public class LogOnDialog extends AbstractOkCancelDialog {

    private static final String INPUT_FIELD_WIDTH = "15em";

    /**
     * Created on first request; subclasses are constructed directly and do not share this
     * instance.
     */
    private static LogOnDialog s_instance = null;

    public static LogOnDialog getInstance() {
        if ( s_instance == null ) {
            s_instance = new LogOnDialog();
        }

        return s_instance;
    }


    private final SecurityMD5Helper m_md5 = new SecurityMD5Helper();

    private TextBox m_usernameText;
    private PasswordTextBox m_passwordText;

    private boolean m_isAlreadyOpen;

    protected LogOnDialog() {
        super( "Log On" );

        setStatus( " ", null );
    }

    @Override
    protected void onLoad() {
        // Moves focus to the username when the dialog is attached.
        m_usernameText.setFocus( true );

        super.onLoad();
    }

    protected void okButtonSelected() {
        setStatus( "Authenticating...", "nmx-waitDialog-icon" );
        setInput( false );
        authenticate();
    }

    protected void cancelButtonSelected() {
        // getInstance runs the manager's init if this is its first use.
        ApolloSecurityManager apolloSecurityManager = ApolloSecurityManager.getInstance();

        Info.show( "Log On Cancelled", "You have not logged on.", "" );

        // Cancelling ends any existing login, and the dialog closes either way.
        if ( apolloSecurityManager.isUserLogged() ) {
            apolloSecurityManager.logout();
            close();
        } else {
            close();
        }
    }

    public void clear( boolean theFullReset ) {
        // A full reset also empties the username; otherwise only the password is cleared. Inputs
        // are re-enabled and the status cleared in both cases.
        if ( theFullReset ) {
            m_usernameText.setText( "" );
        }

        m_passwordText.setText( "" );

        setInput( true );
        clearStatus();
    }

    protected void setInput( boolean theEnabledFlag ) {
        m_usernameText.setEnabled( theEnabledFlag );
        m_passwordText.setEnabled( theEnabledFlag );
    }


    protected void loginSuccesful( UserBean theUser ) {

        clearStatus();
        // setCurrentUser starts idle checking and polling and fires UserChangedEvent.
        ApolloSecurityManager.getInstance().setCurrentUser( theUser );

        close();
    }

    protected void loginFailed() {
        setStatus( "Login failed: Please check your username/password.", "nmx-warning-icon" );
    }


    /**
     * Fetches a key from the server, hashes the password with it and logs on with the result.
     */
    private void authenticate() {


        // The password is read and hashed with a null key now, before the asynchronous key
        // request.
        final String pwdTmp = getMd5().convertStr2MD5( m_passwordText.getText(), null );

        RequestBuilder builder = new RequestBuilder( RequestBuilder.GET, "/key" );

        try {
            builder.sendRequest( "", new RequestCallback() {


                public void onError( final Request request, final Throwable exception ) {
                    displayError();
                }

                private void displayError() {
                    Window.alert( "Error calling the Security Servlet" );
                    setStatus( "Could not communicate with server", "nmx-warning-icon" );
                    setInput( true );
                }

                public void onResponseReceived( final Request request, final Response response ) {
                    // Any status other than 200 is reported as a communication error, and the
                    // inputs are re-enabled.
                    if ( response.getStatusCode() != 200 ) {
                        displayError();
                        return;
                    }

                    String key = response.getText();

                    // An empty key ends the attempt without a login call: the status shows the ok
                    // icon and the inputs are re-enabled.
                    if ( key.length() == 0 ) {
                        setStatus( "", "nmx-ok-icon" );
                        setInput( true );
                        return;
                    }

                    // Second pass: the value sent is convertStr2MD5(convertStr2MD5(password,
                    // null), key), with the key taken from this response.
                    final String encryptPwd = getMd5().convertStr2MD5( pwdTmp, key );

                    final RpcCommandBuilder<UserBean> commandBuilder = new RpcCommandBuilder<UserBean>();
                    commandBuilder.setAsyncHandler( new AsyncHandler<UserBean>() {

                        // The status keeps its authenticating text, and the user sees the error
                        // through the alert.
                        public void handleFailure( Throwable caught ) {
                            setInput( true );
                            String message = "Failed to authenticate:  " + caught.getMessage();
                            GWT.log( message, caught );
                            Window.alert( message );

                        }

                        public void handleSuccess( UserBean input ) {
                            // A null user means the server rejected the credentials.
                            if ( input != null ) {
                                loginSuccesful( input );
                            } else {
                                loginFailed();
                            }
                            setInput( true );
                        }
                    } );

                    final RpcCommand<UserBean> rpcCommand = commandBuilder.createRpcCommand(
                        new RpcServiceInvocation<UserBean>() {

                            public void invoke( AsyncCallback<UserBean> callback ) {
                                // The username is read when the RPC runs; the field is disabled
                                // meanwhile, so it matches what was typed.
                                ApolloClientSecurityServiceUtil.getInstance().login( getUsername(),
                                    encryptPwd, callback );
                            }

                        } );

                    rpcCommand.call();

                }
            } );

        } catch ( RequestException caught ) {
            Window.alert( "An exception has occurred setting up application resources. (GWT-HTTPRequest)\r\n"
                + caught.getCause() + "\r\n" + caught.getMessage() );
        }

    }


    /**
     * Shared with subclasses so they hash the same way.
     */
    protected SecurityMD5Helper getMd5() {
        return m_md5;
    }

    protected String getUsername() {
        return m_usernameText.getText();
    }

    protected String getPassword() {
        return m_passwordText.getText();
    }


    @Override
    protected Widget createWidget() {
        FlexTable flexTable = new FlexTable();
        flexTable.setCellSpacing( 20 );
        flexTable.setSize( "100%", "100%" );

        Label instructionsLabel = new Label( "Please enter your user name and password:" );
        flexTable.setWidget( 0, 0, instructionsLabel );
        // Row 0 holds the instructions across two columns, row 1 the username and row 2 the
        // password; subclasses add rows from 2 on.
        flexTable.getFlexCellFormatter().setColSpan( 0, 0, 2 );


        Label usernameLabel = new Label( "User name:" );
        flexTable.setWidget( 1, 0, usernameLabel );

        m_usernameText = new TextBox();
        flexTable.setWidget( 1, 1, m_usernameText );
        m_usernameText.setFocus( true );
        m_usernameText.setWidth( INPUT_FIELD_WIDTH );


        Label passwordLabel = new Label( "Password:" );
        flexTable.setWidget( 2, 0, passwordLabel );

        m_passwordText = new PasswordTextBox();
        flexTable.setWidget( 2, 1, m_passwordText );
        flexTable.getFlexCellFormatter().setColSpan( 2, 1, 2 );
        m_passwordText.setWidth( INPUT_FIELD_WIDTH );

        // Called last, so a subclass can overwrite cells the base layout already filled.
        addAdditionalFields( flexTable );

        return flexTable;
    }

    protected void addAdditionalFields( FlexTable theTable ) {
        // intentionally no implementation
    }

    @Override
    public void open() {
        // A second open while the dialog is showing does nothing.
        if ( m_isAlreadyOpen ) {
            return;
        }

        m_isAlreadyOpen = true;
        super.open();
    }

    @Override
    public void close() {
        // Reopening always starts with empty fields because closing does a full clear first.
        clear( true );
        m_isAlreadyOpen = false;
        super.close();
    }

}
