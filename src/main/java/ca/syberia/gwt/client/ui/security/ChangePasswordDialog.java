/*
 * Reuses LogOnDialog's authentication to verify the old password and then sends a new one.
 * addAdditionalFields relabels the base password row as the old password and adds new-password and
 * confirm fields in rows 3 and 4. okButtonSelected checks that the new entries are non-empty and
 * match, then runs the base authentication. The overridden loginSuccesful sends the change RPC
 * instead of setting the current user. An authentication or change failure shows the base
 * login-failed status.
 */
package ca.syberia.gwt.client.ui.security;

import ca.syberia.gwt.client.model.UserBean;
import ca.syberia.gwt.client.util.AsyncHandler;
import ca.syberia.gwt.client.util.rpc.ApolloClientSecurityServiceUtil;
import ca.syberia.gwt.client.util.rpc.command.RpcCommand;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandBuilder;
import ca.syberia.gwt.client.util.rpc.command.RpcServiceInvocation;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;

import net.mygwt.ui.client.widget.Info;

public class ChangePasswordDialog extends LogOnDialog {


    private final RpcCommand<Void> m_changePasswordCommand;

    /**
     * Package-visible and read at invoke time, so the password hashed is the text in the box when
     * the RPC is sent.
     */
    PasswordTextBox m_password;
    private PasswordTextBox m_passwordConfirm;

    public ChangePasswordDialog() {
        super();

        setText( "Change password" );

        RpcCommandBuilder<Void> builder = new RpcCommandBuilder<Void>();

        builder.setAsyncHandler( new AsyncHandler<Void>() {

            public void handleFailure( Throwable caught ) {
                loginFailed();
            }

            public void handleSuccess( Void ignore ) {
                clearStatus();
                // close goes through LogOnDialog.close, which clears every field, including the
                // ones added here.
                close();
                Info.show( "Password Changed", "The password has been successfully changed.", "" );
            }

        } );
        m_changePasswordCommand = builder.createRpcCommand( new RpcServiceInvocation<Void>() {

            public void invoke( AsyncCallback<Void> callback ) {
                // Hashed with a null key argument, unlike the login path, which hashes a second
                // time with the server key.
                String newEncryptedPassword = getMd5().convertStr2MD5( m_password.getText(), null );
                ApolloClientSecurityServiceUtil.getInstance().changePassword( getUsername(),
                    newEncryptedPassword, callback );
            }

        } );
    }


    @Override
    protected void setInput( boolean theEnabledFlag ) {
        // The base call also enables or disables the username and old-password fields.
        super.setInput( theEnabledFlag );

        m_password.setEnabled( theEnabledFlag );
        m_passwordConfirm.setEnabled( theEnabledFlag );
    }

    @Override
    public void clear( boolean theFullReset ) {
        super.clear( theFullReset );

        m_password.setText( "" );
        m_passwordConfirm.setText( "" );
    }

    @Override
    protected void okButtonSelected() {
        String password = m_password.getText();
        // Checked before matching; otherwise two empty entries would match and go on to
        // authenticate.
        if ( password == null || password.length() == 0 ) {
            setStatus( "The new password can not be empty. Please try again.", "nmx-warning-icon" );
            return;
        }

        if ( password.equals( m_passwordConfirm.getText() ) ) {
            // The base call shows the authenticating status, disables input and checks the old
            // password.
            super.okButtonSelected();
        } else {
            setStatus( "The new password entries did not match. Please try again.", "nmx-warning-icon" );
            // Only the new-password entries are cleared on a mismatch, and the username and old
            // password stay.
            m_password.setText( "" );
            m_passwordConfirm.setText( "" );
        }
    }

    @Override
    protected void cancelButtonSelected() {
        // Unlike the base cancel, this does not log out or show a popup.
        clear( true );
        close();
    }


    @Override
    public void loginSuccesful( UserBean theUser ) {
        // Reached when the old password was accepted; the current user is not replaced.
        m_changePasswordCommand.call();
    }

    @Override
    protected void addAdditionalFields( FlexTable theTable ) {
        Label passwordLabel = new Label( "Old password:" );
        // Row 2 is the base password row, so this label turns the base password field into the old
        // password.
        theTable.setWidget( 2, 0, passwordLabel );

        Label newPasswordLabel = new Label( "New password:" );
        theTable.setWidget( 3, 0, newPasswordLabel );

        m_password = new PasswordTextBox();
        theTable.setWidget( 3, 1, m_password );
        // Spanning two columns matches the base password row.
        theTable.getFlexCellFormatter().setColSpan( 3, 1, 2 );
        m_password.setWidth( "100%" );

        Label confirmPasswordLabel = new Label( "Confirm new password:" );
        theTable.setWidget( 4, 0, confirmPasswordLabel );

        m_passwordConfirm = new PasswordTextBox();
        theTable.setWidget( 4, 1, m_passwordConfirm );
        theTable.getFlexCellFormatter().setColSpan( 4, 1, 2 );
        m_passwordConfirm.setWidth( "100%" );
    }

}
